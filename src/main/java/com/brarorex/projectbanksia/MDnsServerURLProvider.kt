/*
 * Turns mDNS discovery results from a coroutine stream into an RxJava Flowable of URL strings,
 * collecting on the IO dispatcher.
 */
package com.brarorex.projectbanksia

import com.brarorex.projectbanksia.mdns.Discoverer
import com.brarorex.projectbanksia.mdns.toUrl

import io.reactivex.rxjava3.core.Flowable

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.asFlowable

class MDnsServerURLProvider(
    private val discoverer: Discoverer,
) : ServerURLProvider {

    // Emits discovered servers until the discovery window closes
    override val serverURL: Flowable<String>
        get() {
            // takeUntil completes the stream after 15 seconds and cancels the upstream collection,
            // even if no server was found.
            return discoverer.discover().asFlowable(Dispatchers.IO).map {
                it.toUrl().toString()
            }
                .takeUntil(Flowable.timer(MDNS_DISCOVERY_TIME_OUT_SECONDS.toLong(), TimeUnit.SECONDS))
        }

    companion object {
        private const val MDNS_DISCOVERY_TIME_OUT_SECONDS = 15
    }

}
