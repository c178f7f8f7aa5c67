package com.brarorex.projectbanksia

import android.os.Build

// Determines if app is running on ARC
fun isArc(): Boolean {
    // Whole name must end "_cheets" or start "cheets_"; null DEVICE gives false.
    return Build.DEVICE?.matches(".+_cheets|cheets_.+".toRegex()) ?: false
}
