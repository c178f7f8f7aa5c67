/*
 * Wraps a Google ID token as a Bearer value that is never remembered, tagged GOOGLE_ID_TOKEN.
 */
package com.brarorex.projectbanksia

class GoogleIdTokenCredential(
    private val idToken: String
) : Credential {

    override fun value(): String? {
        return "Bearer $idToken"
    }

    override fun shouldRemember(): Boolean {
        return false
    }

    override fun bearerTokenType(): BearerTokenType {
        return BearerTokenType.GOOGLE_ID_TOKEN
    }
}
