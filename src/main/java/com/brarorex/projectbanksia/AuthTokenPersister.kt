package com.brarorex.projectbanksia

/**
 * Persist Auth Tokens
 * [printer ID: token]
 */
interface AuthTokenPersister {
    fun getAuthToken(printerId: String): String
    fun clearAuthToken(printerId: String)
    fun persistAuthToken(printerId: String, token: String)
}
