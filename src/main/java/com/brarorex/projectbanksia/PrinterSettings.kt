/*
 * Stores each printer's auth mode and auth token in SharedPreferences under keys built by
 * appending a fixed suffix to the printer id. One preferences file therefore holds both values for
 * every printer.
 */
package com.brarorex.projectbanksia

import android.content.SharedPreferences

class PrinterSettings(private val sharedPreferences: SharedPreferences) : AuthModePersister, AuthTokenPersister {
    private fun authTokenKey(printerId: String): String {
        return printerId + AUTH_TOKEN_KEY_SUFFIX
    }

    override fun clearAuthToken(printerId: String) {
        val editor = sharedPreferences.edit()
        editor.remove(authTokenKey(printerId))
        // apply() updates memory at once and writes to disk in the background, so a following
        // getAuthToken already sees the removal.
        editor.apply()
    }

    override fun getAuthMode(printerId: String): String {
        // A missing key yields an empty string, never null.
        return sharedPreferences.getString(printerId + AUTH_MODE_KEY_SUFFIX, "") ?: ""
    }

    override fun getAuthToken(printerId: String): String {
        return sharedPreferences.getString(authTokenKey(printerId), "") ?: ""
    }

    override fun persistAuthMode(printerId: String, authMode: String) {
        val editor = sharedPreferences.edit()
        editor.putString(printerId + AUTH_MODE_KEY_SUFFIX, authMode)
        editor.apply()
    }

    override fun persistAuthToken(printerId: String, token: String) {
        val editor = sharedPreferences.edit()
        editor.putString(authTokenKey(printerId), token)
        editor.apply()
    }

    companion object {
        private const val AUTH_MODE_KEY_SUFFIX = "_AUTH_MODE"
        private const val AUTH_TOKEN_KEY_SUFFIX = "_AUTH_TOKEN"
    }
}
