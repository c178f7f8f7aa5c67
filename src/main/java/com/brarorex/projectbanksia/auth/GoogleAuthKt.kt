/*
 * Defines the log tag GoogleAuth uses, visible only within this module.
 */
@file:JvmName("GoogleAuthKt")

package com.brarorex.projectbanksia.auth

internal const val TAG = "MP_GoogleAuth"
