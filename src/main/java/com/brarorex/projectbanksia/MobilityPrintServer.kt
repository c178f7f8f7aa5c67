package com.brarorex.projectbanksia

import m.z

/**
 * Equality covers every field, including the order of otherServers.
 */
data class MobilityPrintServer(
        val url: z,
        val version: String,
        val otherServers: List<z>,
        val signInUserPass: Boolean,
        val signInWithGoogle: Boolean,
        val googleOAuthClientId: String?)
