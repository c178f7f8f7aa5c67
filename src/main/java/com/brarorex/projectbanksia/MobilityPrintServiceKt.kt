/*
 * Holds a file-private log tag, compiled into the JVM class MobilityPrintServiceKt.
 */
@file:JvmName("MobilityPrintServiceKt")

package com.brarorex.projectbanksia

private const val TAG = "MobilityPrintService"
