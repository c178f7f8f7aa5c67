/*
 * Keeps, per server URL, the last Android printer list and the last server object, each stamped
 * with the time it was stored. Reads drop entries whose age has reached the expiry, and when
 * refreshOnAccess is set they restamp surviving entries with the read time, so regular access
 * keeps an entry alive. Every public method is synchronized on the instance, so the two maps are
 * shared across threads under one lock.
 */
package com.brarorex.projectbanksia.service

import android.print.PrinterInfo

import com.brarorex.projectbanksia.MobilityPrintServer

import java.time.Instant
import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl

/**
 * Caches discovered printers and servers per server URL for a limited time.
 */
class MobilityPrinterDiscoveryCache(
    internal val cacheDurationMinutes: Long = 1,
    private val refreshOnAccess: Boolean = true
) {

    data class CachedEntry<T>(val timestamp: Long, val data: T)

    /**
     * With the default of 1 minute this is 60000 ms.
     */
    private val cacheExpireMillis: Long = TimeUnit.MINUTES.toMillis(cacheDurationMinutes)

    private val printers = mutableMapOf<HttpUrl, CachedEntry<List<PrinterInfo>>>()
    private val servers = mutableMapOf<HttpUrl, CachedEntry<MobilityPrintServer>>()

    /**
     * The comparison is strict: an entry stored at 1000 ms is fresh at 60999 ms but stale at 61000
     * ms, since 61000 - 1000 is not below 60000.
     */
    private fun <T> isFresh(entry: CachedEntry<T>?, currentTime: Long): Boolean =
        entry != null && currentTime - entry.timestamp < cacheExpireMillis

    /**
     * The store time comes from the system clock, while the read methods take their time as a
     * parameter, so tests can move time forward by passing a later Instant.
     */
    @Synchronized
    fun cachePrinters(url: HttpUrl, printers: List<PrinterInfo>) {
        this.printers[url] = CachedEntry(System.currentTimeMillis(), printers)
    }

    @Synchronized
    fun cacheServer(url: HttpUrl, server: MobilityPrintServer) {
        servers[url] = CachedEntry(System.currentTimeMillis(), server)
    }

    @Synchronized
    fun getPrinters(currentTime: Instant = Instant.now()): Map<HttpUrl, List<PrinterInfo>> {
        // Evicts stale entries in place and, when refreshing is enabled, overwrites the values of
        // fresh ones with a new timestamp; no keys are added or removed by that overwrite.
        printers.entries.removeAll { (key, value) ->
            if (isFresh(value, currentTime.toEpochMilli())) {
                if (refreshOnAccess) printers[key] = CachedEntry(currentTime.toEpochMilli(), value.data)
                false
            } else {
                true
            }
        }
        // Returns a new map holding only the data, without timestamps.
        return printers.mapValues { (_, value) -> value.data }
    }

    @Synchronized
    fun getServer(url: HttpUrl, currentTime: Instant = Instant.now()): MobilityPrintServer? {
        val entry = servers[url]
        return if (entry != null && isFresh(entry, currentTime.toEpochMilli())) {
            if (refreshOnAccess) servers[url] = CachedEntry(currentTime.toEpochMilli(), entry.data)
            entry.data
        } else {
            // A stale entry is dropped here; for a URL never cached this removal does nothing.
            servers.remove(url)
            null
        }
    }
}
