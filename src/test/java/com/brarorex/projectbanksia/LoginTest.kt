package com.brarorex.projectbanksia

import android.widget.Button
import android.widget.EditText
import com.brarorex.projectbanksia.activity.LoginActivity_
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val document = "%PDF-1.4 a document".toByteArray()

    @Test
    fun signsInWithUserAndPasswordAndPrints() {
        startPrintServer().use { server ->
            val spooler = Spooler().discoverKnownHost(server)
            spooler.queue(printJobInfo(spooler.printer("Office")), document)
            idleUntil("the sign-in prompt") { notifications.any { it.channelId == MobilityNotificationChannels.JobRequiresAuthentication.id } }
            val activity = openSignInScreen().get()
            activity.findViewById<EditText>(R.id.username).setText("alice")
            activity.findViewById<EditText>(R.id.password).setText("secret")
            activity.findViewById<Button>(R.id.sign_in_user_pass_button).performClick()
            idleUntil("the job") { activity.isFinishing }
            assertEquals("alice", server.jobs.single().user)
            assertTrue(notifications.any { it.title() == "Printing successful" })
        }
    }
}
