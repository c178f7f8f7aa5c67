/*
 * Main screen that shows whether the app's notifications can reach the user, opens the system
 * print and notification settings, and stores a known host value when created. onCreate calls
 * initialiseKnownHost, which takes the value from the launch deep link or else from the Play
 * install referrer, and uses a flag in default preferences so the referrer is requested only while
 * that flag is false. onResume calls updateView, which asks essentialNotificationsEnabled and
 * picks the ok or bad status text. Referrer reads run on a single background thread.
 */
package com.brarorex.projectbanksia.activity

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.preference.PreferenceManager

import com.android.installreferrer.api.InstallReferrerClient

import com.brarorex.projectbanksia.R
import com.brarorex.projectbanksia.knownhost.getReferrerRead
import com.brarorex.projectbanksia.knownhost.persistKnownHostFromDeepLink
import com.brarorex.projectbanksia.knownhost.persistKnownHostFromReferrer
import com.brarorex.projectbanksia.knownhost.setReferrerRead

import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.ViewById

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private const val TAG = "MainActivity"
@SuppressLint("SetTextI18n")
@EActivity
open class MainActivity : AppCompatActivity() {

    /**
     * Read by updateView from onResume, so it must be bound from the layout set in onCreate before
     * the first resume.
     */
    @ViewById
    lateinit var notificationStatusText: TextView
    /**
     * One thread, so queued referrer reads run one at a time and off the main thread.
     */
    private val backgroundExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    @SuppressLint("NewApi")
    @Suppress("ComplexCondition", "ComplexMethod", "TooGenericExceptionCaught")
    private fun essentialNotificationsEnabled(): Boolean {
        val manager = NotificationManagerCompat.from(this)
        var areNotificationsEnabled: Boolean
        // From Android 7 the compat manager answers directly; below that the hidden AppOpsManager
        // check is called by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            areNotificationsEnabled = manager.areNotificationsEnabled()
        } else {
            val appOps: AppOpsManager = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val appInfo: ApplicationInfo = this.applicationInfo
            val pkg: String = this.applicationContext.packageName
            val uid: Int = appInfo.uid

            try {
                val appOpsClass = Class.forName(AppOpsManager::class.java.name)
                val checkOpNoThrowMethod: Method =
                    appOpsClass.getMethod(
                        "checkOpNoThrow",
                        Integer.TYPE,
                        Integer.TYPE,
                        String::class.java
                    )
                val opPostNotificationValue: Field =
                    appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
                // OP_POST_NOTIFICATION is a static field, so the object passed to get is not used
                // as a receiver.
                val value: Int = opPostNotificationValue.get(Int::class.java) as Int
                // Only MODE_ALLOWED counts as enabled; any other mode returned by the op check
                // counts as disabled.
                areNotificationsEnabled =
                    (
                        checkOpNoThrowMethod.invoke(
                            appOps,
                            value,
                            uid,
                            pkg
                        ) as Int
                        == AppOpsManager.MODE_ALLOWED
                        )
            } catch (e: ClassNotFoundException) {
                // Every reflection failure, including a bad cast caught as RuntimeException below,
                // is treated as enabled, so the status falls back to ok rather than bad.
                return true
            } catch (e: NoSuchMethodException) {
                return true
            } catch (e: NoSuchFieldException) {
                return true
            } catch (e: InvocationTargetException) {
                return true
            } catch (e: IllegalAccessException) {
                return true
            } catch (e: RuntimeException) {
                return true
            }
        }
        // Stays true below Android 8 and when no channels exist, so only a blocked channel can
        // turn this part false.
        var noPrioritySettings = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager
            val notificationChannels = notificationManager.notificationChannels
            if (notificationChannels.isNotEmpty()) {
                for (notificationChannel in notificationChannels) {
                    if (notificationChannel.importance == NotificationManager.IMPORTANCE_NONE) {
                        noPrioritySettings = false
                        break
                    }
                }
            }
        }
        return areNotificationsEnabled && noPrioritySettings
    }

    /**
     * The deep link wins: if it stores a value, the referrer is marked read and never fetched.
     * Otherwise the referrer is fetched only while the read flag is false.
     */
    private fun initialiseKnownHost() {
        Log.d(TAG, "initialising knownhost")

        var prefs: SharedPreferences
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(this)
        } catch (e: Exception) {
            // Without preferences neither source can be recorded or flagged, so the method stops
            // here.
            Log.e(TAG, "Failed to get app preferences", e)
            return
        }

        // try to persist KnownHost from the intent that started this activity
        if (persistKnownHostFromDeepLink(this, intent)) {
            Log.i(TAG, "persisted knownhost value from deeplink")
            setReferrerRead(prefs, true)
        } else {

            // read the KnownHost value once from the play store
            if (!getReferrerRead(prefs)) {
                Log.i(
                    TAG,
                    "referrer has never been read, persisting knownhost value from play store referrer"
                )
                val client = InstallReferrerClient.newBuilder(this).build()

                // The referrer client and prefs are handed to the background task; the result is
                // written there, not on the main thread.
                backgroundExecutor.execute {
                    persistKnownHostFromReferrer(prefs, client)
                }
                // Set on the main thread as soon as the task is queued, not when it finishes, so
                // later launches skip the referrer.
                setReferrerRead(prefs, true)
            } else {
                Log.i(
                    TAG,
                    "referrer has already been read, skipping play store referrer retrieval"
                )
            }
        }
    }

    private fun setNotificationStatusBad() {
        notificationStatusText.text =
            applicationContext.resources.getText(R.string.activity_main_notification_settings_status_bad)
        // The bad status uses the primary colour; setNotificationStatusOk puts the default colour
        // back.
        notificationStatusText.setTextColor(resources.getColor(R.color.colorPrimary))
    }

    private fun setNotificationStatusOk() {
        notificationStatusText.text =
            applicationContext.resources.getText(R.string.activity_main_notification_settings_status_ok)
        // A new TextView gives the theme's default colour, undoing the bad status's colour.
        notificationStatusText.setTextColor(TextView(this).textColors)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        initialiseKnownHost()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Only the settings item is handled here; every other item goes to the superclass.
        return if (id == R.id.action_settings) {
            startActivity(Intent(this, SettingsActivity_::class.java))
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    @Click
    fun onPrintingSettings() {
        Log.d(TAG, "printerServiceCard clicked")
        // Opens the system print settings screen.
        startActivity(Intent(android.provider.Settings.ACTION_PRINT_SETTINGS))
    }

    override fun onResume() {
        // Runs on every resume, so coming back from the system notification screen refreshes the
        // status.
        updateView()
        super.onResume()
    }

    @Click
    fun openNotificationSettings() {
        Log.d(TAG, "notificationSettingsCard clicked")
        val intent = Intent()
        // Android 8 and later read the package from the standard extra; older releases take the
        // package and uid under these plain keys.
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
        } else {
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        }
        startActivity(intent)
    }

    fun updateView() {
        // Clears the action bar title on each update; nothing happens when there is no action bar.
        supportActionBar?.title = ""
        if (essentialNotificationsEnabled()) {
            setNotificationStatusOk()
        } else {
            setNotificationStatusBad()
        }
    }
}
