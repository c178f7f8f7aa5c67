/*
 * Drives the app's two screens under Robolectric and checks what startup leaves behind:
 * notification channels, the component and the RxJava hooks. mainScreen() builds a MainActivity_
 * through its full lifecycle, and status() reads the notification status text. The blocked-channel
 * test changes that text by adding a channel at IMPORTANCE_NONE. Tests share app and prefs from
 * the harness, so a setting written in a test is seen by the screens that the test builds
 * afterwards.
 */
package com.brarorex.projectbanksia

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.brarorex.projectbanksia.activity.MainActivity_
import com.brarorex.projectbanksia.activity.SettingsActivity_
import com.brarorex.projectbanksia.databinding.ActivityLoginBinding
import com.brarorex.projectbanksia.databinding.ActivityMainBinding
import com.brarorex.projectbanksia.databinding.ActivitySettingsBinding
import com.brarorex.projectbanksia.knownhost.KNOWN_HOSTNAME_KEY
import com.brarorex.projectbanksia.knownhost.REFERRER_RAW_KEY
import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * A getter, so each use asks the current test's application, not one captured when the class
     * was built.
     */
    private val notificationManager get() = app.getSystemService(NotificationManager::class.java)

    /**
     * setup() runs create, start and resume and makes the activity visible, so the status text is
     * filled in when the test reads it.
     */
    private fun mainScreen() = Robolectric.buildActivity(MainActivity_::class.java).setup().get()

    private fun MainActivity_.status() = findViewById<TextView>(R.id.notification_settings_status).text.toString()

    /**
     * The first child of the content frame is the root of the layout the activity set, which is
     * what a view binding's bind() expects.
     */
    private fun View.content(): View = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    @Test
    fun startsWithItsChannelsAndTheLauncherScreen() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher intent resolves to MainActivity_, so this checks the manifest entry, not
        // just that the class exists.
        assertEquals(MainActivity_::class.java.name, launcher.component!!.className)
        val activity = mainScreen()
        // Compares ids as sets, so order does not matter, but any extra channel would make the
        // sets differ.
        assertEquals(MobilityNotificationChannels.values().map { it.id }.toSet(),
            notificationManager.notificationChannels.map { it.id }.toSet())
        assertEquals("Notifications are on.", activity.status())
        assertNotNull(app.component)
        // A non-null subscribe hook shows that an Rx plugin was installed when the application
        // started.
        assertNotNull(RxJavaPlugins.getOnFlowableSubscribe()) // RxDogTag
        // Errors that reach no subscriber are logged, not thrown.
        RxJavaPlugins.getErrorHandler()!!.accept(UndeliverableException(IllegalStateException("late")))
    }

    @Test
    fun showsBadNotificationStatusWhenAChannelIsBlocked() {
        // The blocked channel is not one of the app's own, yet it is enough to switch the status
        // text.
        notificationManager.createNotificationChannel(NotificationChannel("blocked", "Blocked", NotificationManager.IMPORTANCE_NONE))
        assertEquals("Notifications are blocked: you will not be told when a job needs you to sign in.", mainScreen().status())
    }

    @Test
    fun cardsAndMenuOpenTheirSettings() {
        val activity = mainScreen()
        activity.findViewById<CardView>(R.id.printer_service_card).performClick()
        // nextStartedActivity takes the oldest started intent off the queue, so each click is
        // checked in order.
        assertEquals(Settings.ACTION_PRINT_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        activity.findViewById<CardView>(R.id.notification_setting_card).performClick()
        val notificationSettings = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", notificationSettings.action)
        // The package extra tells the settings screen which app's notifications to show.
        assertEquals(app.packageName, notificationSettings.getStringExtra(Settings.EXTRA_APP_PACKAGE))

        shadowOf(activity).clickMenuItem(R.id.action_settings)
        assertEquals(SettingsActivity_::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun settingsShowTheKnownHostAndStoreTheErrorLogSwitch() {
        // The settings screen shows the secure ANDROID_ID, so a fixed value is set before the
        // activity is built.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // apply() updates the in-memory preferences at once, so onCreate sees both values.
        prefs.edit().putString(KNOWN_HOSTNAME_KEY, "print.example.com:9164")
            .putString(REFERRER_RAW_KEY, "utm_source=mdm&server=print.example.com:9164").apply()
        val activity = Robolectric.buildActivity(SettingsActivity_::class.java).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals("print.example.com:9164", text(R.id.knownhost_value))
        assertEquals("utm_source=mdm&server=print.example.com:9164", text(R.id.raw_referrer_value))
        assertEquals("0123456789abcdef", text(R.id.deviceID))
        assertEquals("1.2.9 (82)", text(R.id.version_name))

        val logSwitch = activity.findViewById<Switch>(R.id.log_switch)
        val loggingLayout = activity.findViewById<View>(R.id.loggingEnabledLayout)
        // Logging starts off, so the logging layout stays hidden until the switch is turned on.
        assertEquals(View.GONE, loggingLayout.visibility)
        logSwitch.performClick()
        // The defaults are chosen against the expected values (false here, true below), so each
        // assertion fails if the key was never written.
        assertEquals(true, prefs.getBoolean("logError", false))
        assertEquals(View.VISIBLE, loggingLayout.visibility)
        logSwitch.performClick()
        assertEquals(false, prefs.getBoolean("logError", true))
        assertEquals(View.GONE, loggingLayout.visibility)
    }

    @Test
    fun localeChangeBringsTheChannelsBack() {
        // Deleting every app channel first means the count after the broadcast can only come from
        // channels created again.
        MobilityNotificationChannels.values().forEach { notificationManager.deleteNotificationChannel(it.id) }
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        // A condition that is always true makes idleUntil run the main looper once, which delivers
        // the broadcast.
        idleUntil("the broadcast") { true }
        // Expects exactly two channels; adding a channel to the app changes this count.
        assertEquals(2, notificationManager.notificationChannels.size)
    }

    @Test
    fun bindingsBindTheLayoutsAsTheScreensShowThem() {
        val main = mainScreen()
        val mainBinding = ActivityMainBinding.bind(main.window.decorView.content())
        // assertSame proves the activity's field and the binding point at the same view object,
        // not an equal copy.
        assertSame(main.notificationStatusText, mainBinding.notificationSettingsStatus)

        // Set again because the settings screen reads the device ID while it is built.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val settings = Robolectric.buildActivity(SettingsActivity_::class.java).setup().get()
        val settingsBinding = ActivitySettingsBinding.bind(settings.window.decorView.content())
        assertSame(settings.logSwitch, settingsBinding.logSwitch)
        assertSame(settings.knownHostValue, settingsBinding.knownhostValue)

        val login = ActivityLoginBinding.inflate(LayoutInflater.from(main))
        // The button sits two levels below the root of the login layout, so moving it within the
        // layout breaks this check.
        assertSame(login.root, login.signInGoogleButton.parent.parent)
    }
}
