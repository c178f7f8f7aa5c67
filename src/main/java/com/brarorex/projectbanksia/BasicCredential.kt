/*
 * Builds an HTTP Basic Authorization value from a username and password.
 */
package com.brarorex.projectbanksia

import android.util.Base64

class BasicCredential(
    private val username: String,
    private val password: String,
    private val remember: Boolean
) : Credential {

    override fun value(): String? {
        val authToken = "$username:$password"
        // NO_WRAP keeps the header on one line; for example, "a:b" encodes to "YTpi", giving
        // "Basic YTpi".
        val base64AuthToken = Base64.encodeToString(authToken.toByteArray(), Base64.NO_WRAP)
        return "Basic $base64AuthToken"
    }

    override fun shouldRemember(): Boolean {
        return remember
    }
}
