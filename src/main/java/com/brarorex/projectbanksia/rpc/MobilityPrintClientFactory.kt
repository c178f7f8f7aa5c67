package com.brarorex.projectbanksia.rpc

import com.brarorex.projectbanksia.ManagedPreferences
import com.brarorex.projectbanksia.logging.PrinterDiscoveryLog
import com.brarorex.projectbanksia.okhttp.TaggingSSLSocketFactory
import com.brarorex.projectbanksia.okhttp.ownThreadStatsTagInterceptor

import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.ConnectionPool
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

private const val TAG = "MobilityPrintClientFactory"

/**
 * Builds a [MobilityPrintClient] for one server. Managed preferences are read on every call, so a
 * refreshed configuration applies to the next client.
 */
class MobilityPrintClientFactory(
    private val managedPreferences: ManagedPreferences,
    private val userAgent: String,
    private val jacksonConverterFactory: JacksonConverterFactory,
    private val rxJava3CallAdapterFactory: RxJava3CallAdapterFactory,
    private val log: PrinterDiscoveryLog
) {
    /**
     * With [discovery], each request and its answer are written to the discovery log, which is what
     * an error report sends; print requests stay out of it.
     */
    fun create(url: HttpUrl, discovery: Boolean = false): MobilityPrintClient {
        val builder = OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
            }
            .addInterceptor(ownThreadStatsTagInterceptor)
        if (discovery) {
            builder.addInterceptor { chain ->
                val request = chain.request()
                log.d(TAG, "--> ${request.method} ${request.url}")
                val response = chain.proceed(request)
                log.d(TAG, "<-- ${response.code} ${request.url}")
                response
            }
        }

        // Below 0 a setting is unset and OkHttp's default (5 idle connections, 5 minutes) stays.
        // A keep-alive of 0 seconds keeps no idle connection.
        val maxIdle = managedPreferences.connectionsMaxIdle.blockingFirst()
        val idleSeconds = managedPreferences.connectionsIdleSeconds.blockingFirst()
        if (maxIdle >= 0 || idleSeconds >= 0) {
            builder.connectionPool(ConnectionPool(
                if (idleSeconds == 0) 0 else if (maxIdle >= 0) maxIdle else 5,
                if (idleSeconds > 0) idleSeconds.toLong() else 300L,
                TimeUnit.SECONDS))
        }

        // Print servers usually run with a self-signed certificate, which is accepted unless the
        // managed configuration asks for the platform's validation.
        val validateCertTrust = managedPreferences.validateCertTrust.blockingFirst()
        val trustManager = if (validateCertTrust) platformTrustManager() else trustAllManager
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf(trustManager), null)
        builder.sslSocketFactory(TaggingSSLSocketFactory(sslContext.socketFactory), trustManager)
        if (!validateCertTrust) {
            builder.hostnameVerifier { _, _ -> true }
        }

        return Retrofit.Builder()
            .baseUrl(url)
            .client(builder.build())
            .addConverterFactory(jacksonConverterFactory)
            .addCallAdapterFactory(rxJava3CallAdapterFactory)
            .build()
            .create(MobilityPrintClient::class.java)
    }

    private fun platformTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    private val trustAllManager = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }
}
