/*
 * Rebuilds the app's notification channels each time this receiver fires, only on Android O and
 * later where channels exist; a null context is ignored.
 */
package com.brarorex.projectbanksia.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.brarorex.projectbanksia.createNotificationChannels

class LocaleCatcher : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context?.let { createNotificationChannels(it) }
        }
    }
}
