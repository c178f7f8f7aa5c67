package com.brarorex.projectbanksia

/**
 * Persist Auth Mode
 * [printer ID: auth mode]
 */
interface AuthModePersister {
    fun persistAuthMode(printerId: String, authMode: String)
    fun getAuthMode(printerId: String): String
}
