/*
 * Provides one shared unauthenticated AuthResult whose optional fields are all null.
 */
@file:JvmName("AuthResultKt")

package com.brarorex.projectbanksia.auth

val NOT_AUTHENTICATED = AuthResult(authenticated = false)
