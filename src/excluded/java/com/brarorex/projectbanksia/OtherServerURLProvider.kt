/*
 * Supplies server URLs by asking mobilityPrintClient for other servers' IPs and emitting each one
 * as an HTTPS URL on port 9164, logging the request and the IPs received.
 */
package com.brarorex.projectbanksia

import com.brarorex.projectbanksia.logging.PrinterDiscoveryLog
import com.brarorex.projectbanksia.rpc.MobilityPrintClient
import rx.Observable

class OtherServerURLProvider(private val mobilityPrintClient: MobilityPrintClient,
                             private val log: PrinterDiscoveryLog) : ServerURLProvider {

    companion object {
        private const val TAG = "OtherServerURLProvider"
    }

    override fun getServerURL(): Observable<String> {
        log.d(TAG, "Getting list of servers")
        return mobilityPrintClient.getOtherServers()
                .flatMap { ips: List<String> ->
                    log.d(TAG, "server IP: ${ips.joinToString()}")
                    Observable.from(ips.map { "https://$it:9164" })
                }
    }
}
