package com.brarorex.projectbanksia.knownhost

import android.content.SharedPreferences

import com.brarorex.projectbanksia.ManagedPreferences
import com.brarorex.projectbanksia.ServerURLProvider
import com.brarorex.projectbanksia.logging.PrinterDiscoveryLog
import com.brarorex.projectbanksia.logging.describe
import com.brarorex.projectbanksia.rpc.MobilityPrintClientFactory
import com.brarorex.projectbanksia.rpc.json.KnownHostsResponse

import io.reactivex.rxjava3.core.Flowable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import okhttp3.HttpUrl.Companion.toHttpUrl

private const val TAG = "KnownHostServerURLProv"

/**
 * ## KnownHostServerURLProvider
 *
 * A ServerURLProvider that collects known host urls and, for each of them,
 * discovers the additional servers known to that host.
 *
 */
class KnownHostServerURLProvider(
    private val sharedPreferences: SharedPreferences,
    private val managedPreferences: ManagedPreferences,
    private val mobilityPrintClientFactory: MobilityPrintClientFactory,
    private val log: PrinterDiscoveryLog): ServerURLProvider {

    // server urls from PrintDeploy; none are provided
    private fun getPrintDeployServerURLs() : Flowable<String> {
        return Flowable.empty()
    }

    // find the server urls from managed preferences
    private fun getManagedPrefsServerURLs() : Flowable<String> {
        // refresh the managed preferences before reading them
        runBlocking(Dispatchers.IO) {
            managedPreferences.refresh()
        }
        return managedPreferences.serverURLs.flatMap {
            if (it.isNotEmpty()) {
                log.d(TAG, "Managed Preferences contains Known Host(s) [ servers=${it} ]")
            }
            Flowable.fromIterable(it)
        }
    }

    // find the server url from shared preferences
    private fun getSharedPrefsServerURLs(): Flowable<String> {
        val knownHost = loadKnownHostUrlFromPreferences(sharedPreferences)
        return if (knownHost == null) Flowable.empty() else {
            log.d(TAG, "Shared Preferences contains Known Host. [ server=${knownHost} ]")
            Flowable.just(knownHost)
        }
    }

    // Asks the Mobility Print server at the given url for the servers it
    // knows about. On failure the error is logged and no servers are returned.
    private fun discover(server: String): Flowable<String> {
        log.d(TAG, "Discovering additional servers. [ server=${server} ]")
        return mobilityPrintClientFactory.create(
            server.toHttpUrl(),
            true
        ).getKnownServers().onErrorReturn {
            log.e(TAG, "Failed to discover additional servers. [ server=${server}, message=${it.describe()} ]")
            KnownHostsResponse(emptyList())
        }.flatMap {
            Flowable.fromIterable(it.servers)
        }
    }

    /**
     * Returns a serverURL via a RxJava Flowable.
     */
    override val serverURL: Flowable<String> get() {
        return Flowable.merge(
            getPrintDeployServerURLs(),
            getManagedPrefsServerURLs(),
            getSharedPrefsServerURLs(),
        ).flatMap {
            // Will discover all other servers available through the configured
            // server
            Flowable.concatArray<String>(
                Flowable.just(it),
                discover(it)
            )
        }.defaultIfEmpty("")
    }
}
