/*
 * Builds and wires the printing, discovery, authentication and logging objects, with one factory
 * method per dependency. Methods take their collaborators as parameters, so a caller must create
 * the shared pieces first. objectMapper comes before jacksonConverterFactory, and that factory and
 * rxJava3CallAdapterFactory come before printerDiscoveryLog, which most discovery and client
 * objects need. The module holds no state: each call makes a new instance, so sharing one object,
 * such as the discovery log, is up to the caller.
 */
package com.brarorex.projectbanksia

import android.content.RestrictionsManager
import android.content.SharedPreferences
import android.net.nsd.NsdManager
import android.net.wifi.WifiManager

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule

import com.brarorex.projectbanksia.auth.GoogleAuth
import com.brarorex.projectbanksia.knownhost.KnownHostServerURLProvider
import com.brarorex.projectbanksia.logging.ErrorReportClient
import com.brarorex.projectbanksia.logging.PrinterDiscoveryLog
import com.brarorex.projectbanksia.mdns.Discoverer
import com.brarorex.projectbanksia.mdns.Resolver
import com.brarorex.projectbanksia.rpc.MobilityPrintClientFactory
import com.brarorex.projectbanksia.service.MobilityPrinterDiscoveryCache

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

class PrintingModule {
    internal fun jacksonConverterFactory(objectMapper: ObjectMapper): JacksonConverterFactory {
        return JacksonConverterFactory.create(objectMapper)
    }

    internal fun objectMapper(): ObjectMapper {
        val objectMapper = ObjectMapper()
        // Unknown JSON fields are ignored instead of failing deserialization, and the Kotlin
        // module lets Jackson build Kotlin classes through their constructors.
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        return objectMapper.registerModule(KotlinModule.Builder().build())
    }

    internal fun printerDiscoveryLog(deviceID: String,
                             jacksonConverterFactory: JacksonConverterFactory,
                             rxJava3CallAdapterFactory: RxJava3CallAdapterFactory,
                             sharedPreferences: SharedPreferences): PrinterDiscoveryLog {

        // Retrofit generates an ErrorReportClient implementation. The given Jackson converter
        // parses its responses and the call adapter wraps them as RxJava 3 types; the base URL is
        // fixed here.
        val client = Retrofit.Builder()
                .addConverterFactory(jacksonConverterFactory)
                .addCallAdapterFactory(rxJava3CallAdapterFactory)
                .baseUrl("https://reports.example")
                .build()
                .create(ErrorReportClient::class.java)

        return PrinterDiscoveryLog(deviceID, client, sharedPreferences)
    }

    internal fun rxJava3CallAdapterFactory(): RxJava3CallAdapterFactory {
        return RxJava3CallAdapterFactory.create()
    }

    /**
     * Both persister methods return a new PrinterSettings over the given preferences, so a mode or
     * token written through either one lands in the same store.
     */
    internal fun authModePersister(sharedPreferences: SharedPreferences): AuthModePersister {
        return PrinterSettings(sharedPreferences)
    }

    internal fun authTokenPersister(sharedPreferences: SharedPreferences) : AuthTokenPersister {
        return PrinterSettings(sharedPreferences)
    }

    internal fun discoverer(resolver: Resolver, nsdManager: NsdManager, log: PrinterDiscoveryLog, wifiManager: WifiManager): Discoverer {
        return Discoverer(resolver, nsdManager = nsdManager, wifiManager=wifiManager, log=log)
    }

    /**
     * Returns a fresh cache on each call; the caller must reuse one instance to share cached
     * discoveries.
     */
    internal fun discoveryCache(): MobilityPrinterDiscoveryCache {
        return MobilityPrinterDiscoveryCache()
    }

    /**
     * Every ServerURLProvider factory returns the interface type, so callers can't tell the
     * sources apart by type; only the parameter name at the use site distinguishes them.
     */
    internal fun fixedServerURLProvider(log: PrinterDiscoveryLog): ServerURLProvider {
        return FixedServerURLProvider(log)
    }

    internal fun googleAuth(): GoogleAuth {
        return GoogleAuth()
    }

    internal fun ipAddressProvider(wifiManager: WifiManager): IPAddressProvider {
        return IPAddressProvider(wifiManager)
    }

    internal fun knownHostServerURLProvider(sharedPreferences: SharedPreferences, mobilityPrintClientFactory: MobilityPrintClientFactory, managedPreferences: ManagedPreferences, log: PrinterDiscoveryLog): ServerURLProvider {
        return KnownHostServerURLProvider(sharedPreferences, managedPreferences, mobilityPrintClientFactory, log)
    }

    internal fun mDNSServerURLProvider(discoverer: Discoverer): ServerURLProvider {
        return MDnsServerURLProvider(discoverer)
    }

    internal fun managedPreferences(restrictionsManager: RestrictionsManager): ManagedPreferences {
        return ManagedPreferences(restrictionsManager)
    }

    internal fun mobilityPrintClientFactory(userAgent: String,
                                            jacksonConverterFactory: JacksonConverterFactory,
                                            managedPreferences: ManagedPreferences,
                                            rxJava3CallAdapterFactory: RxJava3CallAdapterFactory,
                                            printerDiscoveryLog: PrinterDiscoveryLog): MobilityPrintClientFactory {
        // Any exception thrown while constructing the client factory is rethrown as a
        // RuntimeException with a fixed message, so startup stops here instead of going on without
        // a client.
        return try {
            MobilityPrintClientFactory(managedPreferences, userAgent, jacksonConverterFactory, rxJava3CallAdapterFactory, printerDiscoveryLog)
        } catch (e : Exception) {
            throw RuntimeException("Failed to initialised MobilityPrintClientFactory")
        }
    }

    internal fun mobilityService(fixedServerURLProvider: ServerURLProvider,
                                 mDNSServerURLProvider: ServerURLProvider,
                                 knownHostServerURLProvider: ServerURLProvider,
                                 mobilityPrintClientFactory: MobilityPrintClientFactory,
                                 ipAddressProvider: IPAddressProvider,
                                 objectMapper: ObjectMapper,
                                 log: PrinterDiscoveryLog): MobilityPrintService {
        // The three URL providers are passed in the order fixed, mDNS, known host, matching the
        // parameter names. Swapping these same-typed arguments would still compile, so keep the
        // order.
        return MobilityPrintService(fixedServerURLProvider,mDNSServerURLProvider,knownHostServerURLProvider, mobilityPrintClientFactory, ipAddressProvider, objectMapper, log)
    }

    internal fun printJobFactory(): PrintJobFactory {
        return PrintJobFactory()
    }

    internal fun resolver(nsdManager: NsdManager, log: PrinterDiscoveryLog): Resolver {
        return Resolver(log, nsdManager)
    }

    internal fun sharedPreferenceServerURLProvider(sharedPreferences: SharedPreferences): ServerURLProvider {
        return SharedPreferenceServerURLProvider(sharedPreferences)
    }

    /**
     * Builds the client identification string from a fixed prefix and a fixed version.
     */
    internal fun userAgent(): String {
        return String.format("PC-Printer-Discovery-Android-%s", "1.2.9")
    }
}
