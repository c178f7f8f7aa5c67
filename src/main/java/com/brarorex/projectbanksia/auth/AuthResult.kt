/*
 * Holds one sign-in outcome; fields left unset default to null.
 */
package com.brarorex.projectbanksia.auth

data class AuthResult(
    val authenticated: Boolean,
    val message: String? = null,
    val username: String? = null,
    val password: String? = null,
    val googleIdToken: String? = null
)
