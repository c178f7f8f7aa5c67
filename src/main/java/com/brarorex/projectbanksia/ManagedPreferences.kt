/*
 * Reads the app restrictions set by device management and republishes them as RxJava streams.
 * Callers invoke refresh() whenever the configuration may have changed. It rebuilds the server
 * list and three settings from the restrictions bundle and pushes each one into its
 * BehaviorSubject. New subscribers get the latest value at once, or the defaults (no servers,
 * false, -1, -1) if refresh() has not run yet.
 */
package com.brarorex.projectbanksia

import android.content.RestrictionsManager
import android.os.Bundle
import android.util.Log

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject

private const val SERVER_LIST_KEY = "serverList"

private const val SERVER_HOST_KEY = "host"

private const val SERVER_PORT_KEY = "port"

/**
 * Used when a server entry has a host but no port.
 */
private const val SERVER_DEFAULT_PORT = 9164

private const val VALIDATE_CERT_TRUST_KEY = "validateCertTrust"

private const val CONNECTIONS_MAX_IDLE = "connectionsMaxIdle"

private const val CONNECTIONS_KEEP_ALIVE_SECONDS = "connectionsKeepAliveSeconds"

/**
 * Managed preferences changes whenever local or cloud mdm applies
 * or change the config
 */
class ManagedPreferences(
        private val restrictionsManager: RestrictionsManager
) {

    /**
     * toSerialized lets refresh() run on different threads while emissions stay sequential.
     */
    private val servers: Subject<List<ManagedServer>> = BehaviorSubject.createDefault<List<ManagedServer>>(emptyList())
            .toSerialized()

    val serverURLs: Flowable<List<String>> = Flowable.fromObservable(servers.map { managedServers: List<ManagedServer> ->
        Log.d(TAG, if (managedServers.isEmpty()) "Managed Preferences did not contain servers." else "Managed Preferences contained servers. [ numServers=" + managedServers.size + " ]")
        managedServers.map { s -> "https://${s.host}:${s.port}" }
    }, BackpressureStrategy.LATEST)

    val validateCertTrust: Subject<Boolean> = BehaviorSubject.createDefault<Boolean>(false)
            .toSerialized()
    val connectionsMaxIdle: Subject<Int> = BehaviorSubject.createDefault(-1)
            .toSerialized()
    /**
     * Fed from the connectionsKeepAliveSeconds restriction key.
     */
    val connectionsIdleSeconds: Subject<Int> = BehaviorSubject.createDefault(-1).toSerialized()

    fun refresh() {
        // A missing bundle is treated like an empty one, so every value falls back to its default.
        val restrictions = this.restrictionsManager.applicationRestrictions ?: Bundle()
        if (restrictions.isEmpty) {
            // The defaults below then replace any configuration that was removed.
            Log.d(TAG, "Unmanaged device. Managed configurations do not apply.")
        }

        val servers = mutableListOf<ManagedServer>()
        if (restrictions.containsKey(SERVER_LIST_KEY)) {
            // Each entry is cast to Bundle, which throws ClassCastException for any other
            // parcelable; entries with no host or a blank host are skipped, so [{host: a}, {host:
            // " "}] yields one server, a on port 9164.
            restrictions.getParcelableArray(SERVER_LIST_KEY)
                ?.map { it as Bundle }
                ?.mapNotNull { b ->
                    val host = b.getString(SERVER_HOST_KEY) ?: return@mapNotNull null
                    if (host.isNotBlank()) {
                        ManagedServer(host, b.getInt(SERVER_PORT_KEY, SERVER_DEFAULT_PORT))
                    } else {
                        null
                    }
                }?.let {
                    servers.addAll(it)
                }
        }

        val validateCertTrust = restrictions.getBoolean(VALIDATE_CERT_TRUST_KEY, false)
        val connectionsMaxIdle = restrictions.getInt(CONNECTIONS_MAX_IDLE, -1)
        val connectionsIdleSeconds = restrictions.getInt(CONNECTIONS_KEEP_ALIVE_SECONDS, -1)

        Log.d(TAG, "Refreshed managed configuration. [ servers=$servers, validateCertTrust=$validateCertTrust, connectionsMaxIdle=$connectionsMaxIdle,connectionsIdleSeconds=$connectionsIdleSeconds]")

        // Servers are published before the three settings, so a subscriber to both may briefly see
        // new servers alongside old settings.
        this.servers.onNext(servers)
        this.validateCertTrust.onNext(validateCertTrust)
        this.connectionsMaxIdle.onNext(connectionsMaxIdle)
        this.connectionsIdleSeconds.onNext(connectionsIdleSeconds)
    }

    companion object {
        private const val TAG = "ManagedPrefs"
    }
}
