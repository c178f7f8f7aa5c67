package com.brarorex.projectbanksia.knownhost

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import androidx.preference.PreferenceManager

import okhttp3.HttpUrl

/**
 * ## Knownhost.kt
 *
 * Contains operations for obtaining the known host for configuring out of band discovery via the
 * Mobility Print Server.
 *
 * The known host is configured to be the PaperCut server that hosts the MobilityPrint Server.
 *
 * The main entry points in this file are :
 *
 * - [persistKnownHostFromDeepLink] : extract the known host address and persist data from the PaperCut
 * deeplink, used for sideloading without initialising Project Banksia from Google Play
 * - [persistKnownHostFromReferrer] : Generate and persist the known host from the referrer tag from Google Play
 * - [loadKnownHostFromPreferences] : Load a known host from SharedPreferences
 * - [loadReferrerFromPreferences] : retrieves a raw referrer value from shared preferences
 * - [loadKnownHostUrlFromPreferences] : Loads a known host host from SharedPreferences and converts it to a valid
 * Server URL. Returns null if known host is resolved is null or doesn't successfully resolve to a valid Server URL
 * - [getReferrerRead] : Returns whether a referrer has been read from the Google Play Store
 *
 */


private const val TAG = "KnownHost"
private const val SERVER_REFERRER_REGEX = "^.*server=([^&]*).*$"
private const val SERVER_DEFAULT_PORT = 9164
private const val SERVER_DEFAULT_SCHEME = "https"
const val KNOWN_HOSTNAME_KEY = "KNOWN_HOSTNAME"
const val REFERRER_RAW_KEY = "REFERRER_RAW_VALUE"
const val REFERRER_READ_KEY = "REFERRER_READ"

val referrerRegex: Regex by lazy {
    Regex(SERVER_REFERRER_REGEX)
}

/**
 * ## String.extractKnownHost(): String?
 *
 * When given a referrer url return the server name contained within.
 *
 * The expectation is that the server name is stored under the optional 'server'
 * URL query parameter.
 *
 * For example :
 *
 * `...?server=hostname.example.com`
 *
 * will return `hostname.example.com`
 */
fun String.extractKnownHost(): String? {
    val matchResult = referrerRegex.find(input = this)
    val groups = matchResult?.groupValues
    return groups?.getOrNull(1)
}

fun Uri.extractKnownHost(): String? {
    return this.getQueryParameter("server")
}

/**
 * ## persistKnownHostFromDeepLink(context: Context, intent: Intent) : Boolean
 *
 * Processes an intent and checks if it contains a valid PaperCut printing deeplink
 *
 * The PaperCut printing deeplink contains a reference to the PaperCut server that is hosting
 * the Mobility Print Server. Valid PaperCut printing deeplinks carry a `server` query parameter
 * that contains the hostname (and optionally port) of the PaperCut server. So, its of the format
 *
 *     ...?server=<hostname>
 *
 * For example:
 *
 *     ...?server=hostname.example.com:9164
 *
 * Intents that contain these URLs with the server parameter are considered valid.
 *
 * If the intent contains a valid link, the known host is persisted to the shared preferences and returns true.
 * Otherwise nothing is persisted and this returns false.
 *
 */
fun persistKnownHostFromDeepLink(context: Context, intent: Intent): Boolean {
    Log.d(TAG, "persisting known host url from deeplink")
    val referrerTag = intent.data
    Log.d(TAG, "deeplink referrer tag is: [${referrerTag}]")
    val serverHostParam = referrerTag?.extractKnownHost()
    if (serverHostParam == null) {
        Log.i(TAG, "skipping invalid referrer tag for deep-linked knownhost.")
    } else {
        Log.d(TAG, "known host value parsed: [$serverHostParam]")
        persistKnownHostToPreferences(context, serverHostParam)
    }
    return serverHostParam != null
}

/**
 * ## String.port(): Int
 *
 * When given a hostname with optional port, return a valid network port number.
 * If no port info exists, assume the default port number i.e. 9164
 */
fun String.port(): Int {
    val port = this.substringAfter(':', "")
    return if (port.isEmpty()) SERVER_DEFAULT_PORT else port.toIntOrNull() ?: SERVER_DEFAULT_PORT
}


/**
 * ## String.name(): String
 *
 * When given a hostname possibly containing a port, return only the host name
 * component. Non-Valid hostname components are returned unmodified.
 *
 */
fun String.name(): String {
    return this.substringBefore(':')
}

/**
 * ## String.toHttpURL(): HttpUrl?
 *
 * Returns a valid Server URL, or null if the String resolution operation fails
 * for any reason.
 *
 * A parsing error may result from the String being empty, blank, or
 * including invalid chars.
 *
 */
fun String.toHttpURL(): HttpUrl? {
    val url = try {
        HttpUrl.Builder()
            .apply {
                scheme(SERVER_DEFAULT_SCHEME)
                host(this@toHttpURL.name())
                port(this@toHttpURL.port())
            }.build()
    } catch (e: Exception) {
        null
    }
    return url
}

/**
 * ## loadKnownHostFromPreferences(prefs: SharedPreferences): String?
 *
 * Returns the known host stored in Shared Preferences, or null if none is stored.
 *
 */
fun loadKnownHostFromPreferences(sharedPreferences: SharedPreferences): String? {
    Log.d(TAG, "Retrieving known host URL from shared preferences...")
    val knownHost = sharedPreferences.run {
        val hn = getString(KNOWN_HOSTNAME_KEY, null)
        Log.d(
            TAG,
            if (hn == null) "Shared Preferences did not contain a server host."
            else "Shared Preferences contained a server host. [ serverHost=$hn ]"
        )
        hn
    }
    return knownHost
}

/**
 * ## loadKnownHostUrlFromPreferences(sharedPreferences: SharedPreferences): String?
 *
 * Loads the known host from Shared Preferences and converts it to a Server URL.
 * Returns null if no known host is stored or it does not resolve to a valid URL.
 */
fun loadKnownHostUrlFromPreferences(sharedPreferences: SharedPreferences): String? {
    val knownHost = loadKnownHostFromPreferences(sharedPreferences) ?: return null
    val url = knownHost.toHttpURL()
    if (url == null) {
        Log.d(TAG, "Shared Preferences contained invalid known host. [ serverHost=$knownHost ]")
        return null
    }
    return url.toString()
}

/**
 * ## loadReferrerFromPreferences(sharedPreferences: SharedPreferences) : String?
 *
 * Retrieves the raw referrer value stored in preferences and returns it.
 * If there is no stored referrer value, null is returned.
 */
fun loadReferrerFromPreferences(sharedPreferences: SharedPreferences): String? {
    Log.d(
        TAG,
        "retrieving referrer from shared preferences"
    )
    val referrer = sharedPreferences.getString(REFERRER_RAW_KEY, null)
    Log.d(TAG, if (referrer == null) "no raw referrer found" else "found raw referrer value [$referrer]")
    return referrer
}

/**
 * ## persistKnownHostToPreferences(preferences: SharedPreferences, host:String)
 *
 * Persists a hostname URL to SharedPreferences
 *
 * The URL normal form is a hostname and optional port in the format:
 *
 *     hostname:port
 *
 */
fun persistKnownHostToPreferences(preferences: SharedPreferences, host: String) {
    Log.d(TAG, "persisting known host url [$host] to shared preferences")
    preferences.edit()
        .putString(KNOWN_HOSTNAME_KEY, host)
        .apply()
}

/**
 * ## persistKnownHostToPreferences(context: Context, host:String)
 *
 * Persists a server url to SharedPreferences
 *
 * The server url normal form is a hostname and optional port
 * in the format:
 *
 *      hostname:port
 */
fun persistKnownHostToPreferences(context: Context, host: String) {
    Log.d(TAG, "persisting known host url [$host] to shared preferences")
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putString(KNOWN_HOSTNAME_KEY, host)
        .apply()
}

/**
 * ## persistReferrerToPreferences(preferences: SharedPreferences, referrer:String)
 *
 * Persists a referrer to SharedPreferences
 *
 * The referrer is a URI containing ancillary deep-link data.
 */
fun persistReferrerToPreferences(preferences: SharedPreferences, referrer: String) {
    Log.d(TAG, "persisting known referrer [$referrer] to shared preferences")
    preferences
        .edit()
        .putString(REFERRER_RAW_KEY, referrer)
        .apply()
}

/**
 * ## setReferrerRead(preferences: SharedPreferences, read: Boolean)
 *
 * Persists whether a referrer has been read through the Google Play Install Referrer API.
 */
fun setReferrerRead(preferences: SharedPreferences, read: Boolean) {
    preferences.edit()
        .putBoolean(REFERRER_READ_KEY, read)
        .apply()
}

/**
 * ## getReferrerRead(preferences: SharedPreferences) : Boolean
 *
 * Returns whether a referrer has been read through the Google Play Install Referrer API. Returns false
 * if there is no preference data.
 */
fun getReferrerRead(preferences: SharedPreferences): Boolean {
    return preferences.getBoolean(REFERRER_READ_KEY, false)
}
