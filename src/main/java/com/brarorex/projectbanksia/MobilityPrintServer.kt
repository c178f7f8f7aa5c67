/*
 * Holds one print server's URL, its version, other server URLs and the sign-in options it
 * supports.
 */
package com.brarorex.projectbanksia

import okhttp3.HttpUrl

data class MobilityPrintServer(
        val url: HttpUrl,
        val version: String,
        val otherServers: List<HttpUrl>,
        val signInUserPass: Boolean,
        val signInWithGoogle: Boolean,
        val googleOAuthClientId: String?)
