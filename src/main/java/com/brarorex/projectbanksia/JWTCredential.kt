/*
 * Wraps a token as a Bearer value that is never remembered and has no bearer type.
 */
package com.brarorex.projectbanksia

class JWTCredential(
    private val token: String
) : Credential {

    override fun value(): String? {
        return "Bearer $token"
    }

    override fun shouldRemember(): Boolean {
        return false
    }
}
