package com.brarorex.projectbanksia

import android.app.NotificationManager
import android.content.Context
import android.widget.TextView
import com.brarorex.projectbanksia.activity.MainActivity_
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun startsTheLauncherScreen() {
        val app = RuntimeEnvironment.getApplication() as MobilityPrintApplication
        val activity = Robolectric.buildActivity(MainActivity_::class.java).setup().get()
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(2, nm.notificationChannels.size)
        val status = activity.findViewById<TextView>(R.id.notification_settings_status)
        assertEquals(app.getString(R.string.activity_main_notification_settings_status_ok), status.text.toString())
        assertTrue(app.component != null)
    }
}
