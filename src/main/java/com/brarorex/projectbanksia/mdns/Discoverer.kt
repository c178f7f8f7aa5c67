package com.brarorex.projectbanksia.mdns

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WifiManager
import android.os.Process
import com.brarorex.projectbanksia.logging.PrinterDiscoveryLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.sendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import java.math.BigInteger
import java.net.InetAddress
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Discoverer will discover printers on the local network via mDNS.
 */
class Discoverer(
    private val resolver: Resolver,
    private val serviceType: String = "_banksias._tcp.",
    private val nsdManager: NsdManager,
    private val wifiManager: WifiManager,
    private val log: PrinterDiscoveryLog
) {
    companion object {
        private const val TAG = "MP_Discoverer"
    }

    /**
     * Held from the lock in discover() until the discovery's onStop, or a failed start, unlocks
     * it, so only one discovery runs at a time.
     */
    private val discovering = Mutex(false)

    private var discoveryListener: NsdManager.DiscoveryListener? = null
    /**
     * Set by the first stop request and cleared in onStop, so each discovery sends at most one
     * stop through stopDiscovery().
     */
    private val discoverStopRequested = AtomicBoolean(false)

    /**
     * Reference counted: each acquire() before discoverServices is matched by exactly one
     * release() in onStop, or in discover() when the start fails.
     */
    private val multicastLock: WifiManager.MulticastLock =
        wifiManager.createMulticastLock("pc-printer-discovery-multicast-lock")
            .apply { setReferenceCounted(true) }

    /**
     * Emits only services that resolve. The flow completes at once when Wi-Fi is disabled.
     */
    fun discover(): Flow<NsdServiceInfo> = callbackFlow {

        if (!wifiManager.isWifiEnabled) {
            log.d(TAG, "Skipping mDNS discovery, as Wi-Fi is disabled.")
            close()
            return@callbackFlow
        }

        // Stop any running discovery first; otherwise the lock below would wait for a stop that is
        // never requested.
        stopDiscovery()

        // Wait until any previous discovery has stopped.
        discovering.lock()

        discoveryListener = createDiscoveryListener(
            serviceType,
            {serviceInfo ->
                // The resolver itself caches the resolution.
                GlobalScope.launch(Dispatchers.IO) {

                    // We only want to emit if the service could be resolved
                    resolver.resolve(serviceInfo)?.let {
                        try {
                            // Blocks this IO thread while the channel buffer is full. It throws
                            // once the flow is closed or cancelled.
                            sendBlocking(it)
                        } catch (e: Exception) {
                            // To safeguard against any exceptions when notifying. For instance, when
                            // the coroutine has already been cancelled.
                            log.d(TAG, "Unable to notify resolution. [ serviceInfo={$it}, tid=${Process.myTid()} ]")
                        }
                    }

                }
            },
            {
                multicastLock.release()
                log.d(TAG, "mDNS multicast lock released. [ tid=${Process.myTid()},multicastLockHeld=${multicastLock.isHeld} ]")

                // Clear the current discovery listener once it has been
                // stopped. This will allow another discovery to be started.
                discoveryListener = null
                discoverStopRequested.set(false)

                // Closing ends awaitClose, so the flow completes after the stop is confirmed.
                close()

                // Notify any waiters that the discover stop has completed
                discovering.unlock()
            }
        )

        try {
            log.d(TAG, "Acquiring mDNS multicast lock... [ tid=${Process.myTid()} ]")
            multicastLock.acquire()
            log.d(TAG, "mDNS multicast lock acquired. [ tid=${Process.myTid()} ]")

            nsdManager.discoverServices(
                serviceType,
                NsdManager.PROTOCOL_DNS_SD,
                discoveryListener
            )

        } catch (e: Exception) {
            // A discovery that did not start gets no onStop, so its cleanup runs here.
            if (multicastLock.isHeld) multicastLock.release()
            discoveryListener = null
            discoverStopRequested.set(false)
            discovering.unlock()
            // Cancel the flow in the case of an exception
            cancel(CancellationException("", e))
        }

        // When the collector goes away, only a stop is requested; cleanup happens when
        // onDiscoveryStopped calls onStop.
        awaitClose { stopDiscovery() }
    }
    private fun createDiscoveryListener(
        serviceType: String,
        onDiscover: (NsdServiceInfo) -> Unit,
        onStop: () -> Unit
    ): NsdManager.DiscoveryListener {
        return object : NsdManager.DiscoveryListener {
            override fun onDiscoveryStarted(serviceType: String) {
                log.i(TAG, "Service discovery started. [ serviceType=$serviceType, wifiIp=${wifiIp()}, " +
                        "tid=${Process.myTid()} ]")
            }

            override fun onServiceFound(serviceInfo: NsdServiceInfo) {
                // Services of a type other than the requested one are ignored.

                log.i(TAG, "Service found. [ serviceInfo={$serviceInfo}, tid=${Process.myTid()} ]")
                if (serviceInfo.serviceType == serviceType) {
                    onDiscover(serviceInfo)
                } else {
                    log.d(TAG, "Ignoring service of unknown type. [ serviceInfo={$serviceInfo}, " +
                            "tid=${Process.myTid()} ]")
                }
            }

            override fun onServiceLost(serviceInfo: NsdServiceInfo) {
                log.i(TAG, "Service lost. [ serviceInfo={$serviceInfo}, tid=${Process.myTid()} ]")
            }

            override fun onDiscoveryStopped(serviceType: String) {
                log.i(TAG, "Discovery stopped. [ serviceType=$serviceType, tid=${Process.myTid()} ]")
                onStop()
            }

            override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
                log.e(TAG, "Start discovery failed. [ errorCode=$errorCode, serviceType=$serviceType" +
                        ",tid=${Process.myTid()} ]")

                // A failed start gets no onDiscoveryStopped, so onStop runs here to release the
                // multicast lock and the mutex.
                onStop()
            }

            override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
                log.e(TAG, "Stop discovery failed. [ errorCode=$errorCode, serviceType=$serviceType" +
                        ",tid=${Process.myTid()} ]")

                // Calls requestStop directly because discoverStopRequested is still true and
                // stopDiscovery() would skip the retry.
                requestStop(this)
            }
        }
    }

    private fun requestStop(listener: NsdManager.DiscoveryListener) {
        try {
            // NsdManager throws, for instance, when the listener is not registered. That error is
            // logged rather than passed on.
            nsdManager.stopServiceDiscovery(listener)
        } catch (e: RuntimeException) {
            log.e(TAG, "Failed while stopping service discovery: $e")
        }
    }

    private fun stopDiscovery() {
        // If there is no outstanding discovery then there's nothing to do
        discoveryListener?.let {
            // Avoid requesting multiple stops
            if (discoverStopRequested.compareAndSet(false, true)) {
                log.d(TAG, "Requesting mDNS discovery stop. [ tid=${Process.myTid()},multicastLockHeld=${multicastLock.isHeld} ]")
                requestStop(it)
            }
        }
    }

    private fun wifiIp(): String? {
        var ipAsInt: Int = try {
            wifiManager.connectionInfo.ipAddress
        } catch (e: Exception) {
            log.e(TAG, "Unable to determine Wi-Fi IP.", e)
            return null
        }

        // Zero means no IPv4 address is assigned.
        if (ipAsInt == 0) {
            log.e(TAG, "No Wi-Fi IPv4 address returned.")
            return null
        }

        // Convert to big-endian byte order
        if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
            ipAsInt = Integer.reverseBytes(ipAsInt)
        }

        try {
            // Gives 4 bytes for most addresses: 0xC0000244 is a negative Int, and its minimal
            // two's-complement form is C0 00 02 44. A leading zero octet gives fewer bytes,
            // getByAddress rejects them, and the catch handles it.
            val ipByteArr = BigInteger
                .valueOf(ipAsInt.toLong())
                .toByteArray()
            return InetAddress
                .getByAddress(ipByteArr)
                .hostAddress
        } catch (e: Exception) {
            log.e(TAG, "Failed to parse Wi-Fi IP. [ ipAsInt=$ipAsInt ]", e)
        }

        return null
    }
}
