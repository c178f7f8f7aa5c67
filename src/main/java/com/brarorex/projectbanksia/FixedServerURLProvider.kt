/*
 * Finds print servers by resolving a fixed list of host names through DNS and turning each address
 * into an https URL on port 9164. serverURL starts one resolve() per host on the RxJava IO
 * scheduler and merges the results, so URLs arrive in the order their lookups finish rather than
 * in list order. Hosts that fail or take over three seconds are dropped, and the stream completes
 * once every host has answered or been dropped.
 */
package com.brarorex.projectbanksia

import com.brarorex.projectbanksia.logging.PrinterDiscoveryLog

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

class FixedServerURLProvider(private val log: PrinterDiscoveryLog) : ServerURLProvider {
    private val hosts: List<String> = listOf(
        "rpc.pc-printer-discovery",
        "rpc.pc-printer-discovery-1",
        "rpc.pc-printer-discovery-2",
        "rpc.pc-printer-discovery-3",
        "rpc.pc-printer-discovery-4",
        "rpc.pc-printer-discovery-5",
        "rpc.pc-printer-discovery-6",
        "rpc.pc-printer-discovery-7",
        "rpc.pc-printer-discovery-8",
        "rpc.pc-printer-discovery-9",
        "rpc.pc-printer-discovery-10",
        "rpc.pc-printer-discovery-11",
        "rpc.pc-printer-discovery-12",
        "rpc.pc-printer-discovery-13",
        "rpc.pc-printer-discovery-14",
        "rpc.pc-printer-discovery-15",
        "rpc.pc-printer-discovery-16",
        "rpc.pc-printer-discovery-17",
        "rpc.pc-printer-discovery-18",
        "rpc.pc-printer-discovery-19",
        "rpc.pc-printer-discovery-20"
    )

    override val serverURL: Flowable<String>
        get() {
            // Each access builds a new cold Flowable, so every subscription repeats all the
            // lookups.
            return Flowable.fromIterable(hosts)
                .flatMap { resolve(it)
                    .timeout(3, TimeUnit.SECONDS)
                    .onErrorResumeNext {
                        Flowable.empty()
                    }
                }
        }

    private fun resolve(hostName: String): Flowable<String> {
        return Flowable.fromCallable {
            try {
                log.d(TAG, "Starting DNS resolution for $hostName")
                val hostAddress = InetAddress.getByName(hostName).hostAddress
                log.d(TAG, "Finish DNS resolution for $hostName, IP: $hostAddress")
                if (hostAddress.contains(":")) "https://[$hostAddress]:9164" else "https://$hostAddress:9164"
            } catch (e: UnknownHostException) {
                log.d(TAG, "\"$hostName\" did not resolve")
                // Rethrowing lets onErrorResumeNext in serverURL drop this host instead of ending
                // the whole stream.
                throw e
            } catch (e: Exception) {
                log.e(TAG, "Error when resolving $hostName", e)
                throw e
            }
        }.subscribeOn(Schedulers.io())
    }

    companion object {
        private const val TAG = "FixedServerURLProvider"
    }
}
