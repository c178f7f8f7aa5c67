/*
 * Resolves discovered NSD services into their host and port through NsdManager, caching each
 * success in a concurrent map keyed by service name and port. resolve checks the cache first and
 * only on a miss calls doResolve, which suspends until the resolve listener reports success or
 * failure. Failures give null and are not cached.
 */
package com.brarorex.projectbanksia.mdns

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Process

import com.brarorex.projectbanksia.logging.PrinterDiscoveryLog

import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Name and port are joined with no separator, so "printer" on port 631 gives "printer631".
 */
internal fun key(serviceInfo: NsdServiceInfo): String =
            serviceInfo.serviceName + serviceInfo.port

/**
 * Resolver will resolve discovered services. Successful resolutions will be
 * cached.
 */
class Resolver(
    private val log: PrinterDiscoveryLog,
    private val nsdManager: NsdManager
) {
    companion object {
        private const val TAG = "MP_Resolver"
    }

    private val resolved: MutableMap<String, NsdServiceInfo> = ConcurrentHashMap()

    private suspend fun doResolve(serviceInfo: NsdServiceInfo): NsdServiceInfo? {
        return suspendCoroutine { cont ->
            nsdManager.resolveService(serviceInfo, object : NsdManager.ResolveListener {
                override fun onServiceResolved(resolvedService: NsdServiceInfo) {
                    log.i(
                        TAG,
                        "Service resolved. [ serviceInfo={$resolvedService}, " +
                                "tid=${Process.myTid()} ]"
                    )

                    // Stored under the key of the requested service, so later lookups with the
                    // discovered info hit this entry.
                    resolved[key(serviceInfo)] = resolvedService
                    cont.resume(resolvedService)
                }

                override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
                    log.e(
                        TAG,
                        "Resolve failed. [ serviceInfo={$serviceInfo}, errorCode=$errorCode " +
                                "tid=${Process.myTid()} ]"
                    )
                    cont.resume(null)
                }
            })
        }
    }

    suspend fun resolve(serviceInfo: NsdServiceInfo): NsdServiceInfo? {
        return resolved[key(serviceInfo)]?.let { cache ->
            log.d(TAG, "Using cached resolved service. [ serviceInfo={$cache}, " +
                    "tid=${Process.myTid()} ]")
            cache
        } ?: kotlin.run {
            // A null result leaves the cache untouched, so the next call for that service tries
            // resolving again.
            doResolve(serviceInfo)?.also { resolved[key(serviceInfo)] = it }
        }
    }
}
