/*
 * Runs one Android printer discovery session, fed from the shared discovery cache or from the
 * print service. Each start clears the printers already in the session, then re-adds any cached
 * lists still fresh; only when no server entry survives does it ask the service, passing itself as
 * the callback. A successful callback converts the result into Android PrinterInfo objects,
 * records each printer's auth mode, stores the list in the cache and adds it to the session. A
 * failure is routed into the stop path, which closes the discovery log with an error when the
 * session holds no printers.
 */
package com.brarorex.projectbanksia.service

import android.print.PrinterInfo
import android.printservice.PrinterDiscoverySession

import com.brarorex.projectbanksia.AuthModePersister
import com.brarorex.projectbanksia.MobilityPrintService
import com.brarorex.projectbanksia.PrinterId
import com.brarorex.projectbanksia.PrinterList
import com.brarorex.projectbanksia.logging.PrinterDiscoveryLog

import kotlin.time.TimeSource

private const val TAG = "PrinterDiscoverySession"

/**
 * Implements the PrinterDiscoverySession from the Android's PrintService framework.
 */
class MobilityPrinterDiscoverySession(
    private val androidPrintService: MobilityPrintPrintService,
    private val mobilityPrintService: MobilityPrintService,
    private val authModePersister: AuthModePersister,
    private val discoveryCache: MobilityPrinterDiscoveryCache,
    private val log: PrinterDiscoveryLog
) : PrinterDiscoverySession(),
    MobilityPrintService.MobilityServiceCallback<PrinterList> {

    /**
     * Reset on each discovery start so that the elapsed time logged on stop covers only the
     * current run.
     */
    private var startTime = TimeSource.Monotonic.markNow()

    override fun onSuccess(result: PrinterList) {
        log.i(
            TAG,
            "Adding printers. [ serverUrl=${result.server.url}, printers=${result.printers.size}, sessionPrinters=${getPrinters().size} ]"
        )

        // mapNotNull drops any printer whose conversion throws IllegalStateException; because
        // toAndroidPrinter runs first, an auth mode is persisted only for printers that converted
        // successfully.
        val androidPrinters = result.printers.mapNotNull { printer ->
            val id = PrinterId(printer.name, result.server.url.toString())
            // The local id is built from the printer name together with the server URL.
            val androidPrinterId = androidPrintService.generatePrinterId(id.toString())
            var androidPrinter: PrinterInfo? = null
            try {
                val printerInfo = printer.toAndroidPrinter(androidPrinterId)
                authModePersister.persistAuthMode(
                    androidPrinterId.localId,
                    printer.authMode.value
                )
                androidPrinter = printerInfo
            } catch (e: IllegalStateException) {
                log.e(
                    TAG,
                    "could not convert discovered printer [${printer.name}] to an android printer",
                    e,
                )
            }
            androidPrinter
        }

        log.i(TAG, "Caching printers for ${discoveryCache.cacheDurationMinutes} minutes")
        // The converted list is cached even when it is empty, so a server that returned no
        // printers still counts as a cached server on the next start.
        discoveryCache.cachePrinters(result.server.url, androidPrinters)

        addPrinters(androidPrinters)
    }

    override fun onDestroy() {
        log.d(TAG, "onDestroy")
    }

    override fun onStartPrinterDiscovery(list: MutableList<android.print.PrinterId>) {
        log.start()
        log.i(TAG, "Starting printer discovery. Validate ids: ${list.map { it.localId }}")

        startTime = TimeSource.Monotonic.markNow()

        // Clears everything the session currently shows before repopulating, so a restarted
        // discovery does not keep printers from the previous run.
        removePrinters(getPrinters().map { it.id })

        val cachedPrinters = discoveryCache.getPrinters()
        // The check is on servers, not printers: one fresh server entry holding an empty list is
        // enough to skip the network request.
        if (cachedPrinters.isNotEmpty()) {
            log.i(TAG, "Found cached printers from ${cachedPrinters.size} servers")
            cachedPrinters.forEach {
                log.i(
                    TAG,
                    "Adding cached printers. [ serverUrl=${it.key}, printers=${it.value.size}, sessionPrinters=${getPrinters().size} ]"
                )
                addPrinters(it.value)
            }
        } else {
            // The outcome arrives later through onSuccess or onFailure on this same object.
            mobilityPrintService.getPrinters(this@MobilityPrinterDiscoverySession)
        }
    }

    override fun onFailure(t: Throwable) {
        log.e(TAG, "Failed to retrieve printers.", t)
        // Ends the discovery log immediately rather than waiting for the framework to stop the
        // session.
        onStopPrinterDiscovery()
    }

    override fun onStartPrinterStateTracking(printerId: android.print.PrinterId) {
        log.d(TAG, "onStartPrinterStateTracking: ${printerId.localId}")
    }

    override fun onStopPrinterDiscovery() {
        log.i(
            TAG,
            "Stopping printer discovery, found ${getPrinters().size} printers. Elapsed: ${startTime.elapsedNow()}"
        )

        // With zero printers found the log is closed as a failure; otherwise it is closed
        // normally.
        if (getPrinters().isEmpty()) {
            log.stopWithError(androidPrintService.applicationContext)
        } else {
            log.stop(androidPrintService.applicationContext)
        }
    }

    override fun onStopPrinterStateTracking(printerId: android.print.PrinterId) {
        log.d(TAG, "onStopPrinterStateTracking: ${printerId.localId}")
    }

    override fun onValidatePrinters(list: MutableList<android.print.PrinterId>) {
        log.d(TAG, "onValidatePrinters: $list")
    }
}
