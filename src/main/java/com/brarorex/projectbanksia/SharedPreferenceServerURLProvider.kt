/*
 * Supplies the server URL saved under the "serverUrl" preference as a one-item stream, logging
 * whether one was found.
 */
package com.brarorex.projectbanksia

import android.content.SharedPreferences
import android.util.Log

import io.reactivex.rxjava3.core.Flowable

class SharedPreferenceServerURLProvider(private val sharedPreferences: SharedPreferences) : ServerURLProvider {
    override val serverURL: Flowable<String> get() {
        val server = sharedPreferences.getString("serverUrl", "")

        if (server.isNullOrEmpty())
            Log.d(TAG, "Shared Preferences does not contain a server.")
        else
            Log.i(TAG, "Shared Preferences contains server. [ serverUrl=${server} ]")

        // The value is read when the property is accessed, not on subscribe; an absent entry is
        // emitted as an empty string.
        return Flowable.just(server ?: "")
    }

    companion object {
        private const val TAG: String = "SPServerURLProvider"
    }
}
