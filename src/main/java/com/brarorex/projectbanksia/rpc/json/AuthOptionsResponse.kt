/*
 * Decodes which sign-in methods the server offers; the Kotlin defaults are username and password
 * sign-in on, Google sign-in off and no OAuth client ID.
 */
package com.brarorex.projectbanksia.rpc.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AuthOptionsResponse @JsonCreator constructor(
    @JsonProperty("signInUserPass") val signInUserPass: Boolean = true,
    @JsonProperty("signInWithGoogle") val signInWithGoogle: Boolean = false,
    @JsonProperty("googleOAuthClientId") val googleOAuthClientId: String? = null
)
