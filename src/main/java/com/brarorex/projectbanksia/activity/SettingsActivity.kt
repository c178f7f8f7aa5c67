/*
 * Settings screen that shows the stored known host and raw referrer, the device ID and a version
 * label, and toggles error-log collection kept in shared preferences under the key logError.
 * Dependencies are injected in onCreate; init then fills the views, and logSwitchChanged writes
 * the switch state back and shows or hides the logging section.
 */
package com.brarorex.projectbanksia.activity

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.brarorex.projectbanksia.MobilityPrintApplication
import com.brarorex.projectbanksia.R
import com.brarorex.projectbanksia.knownhost.loadKnownHostFromPreferences
import com.brarorex.projectbanksia.knownhost.loadReferrerFromPreferences

import javax.inject.Inject

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.CheckedChange
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.ViewById

@EActivity(R.layout.activity_settings)
open class SettingsActivity : AppCompatActivity() {

    @ViewById
    lateinit var knownHostValue: TextView

    @ViewById
    lateinit var rawReferrerValue: TextView

    @ViewById
    lateinit var deviceID: TextView

    @ViewById
    lateinit var versionName: TextView

    @ViewById
    lateinit var logSwitch: Switch

    @ViewById
    lateinit var loggingEnabledLayout: LinearLayout

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var androidID: String

    @SuppressLint("SetTextI18n")
    @AfterViews
    fun init() {
        val knownHost = loadKnownHostFromPreferences(sharedPreferences)
        // Missing values show as empty text rather than null.
        knownHostValue.text = knownHost ?: ""
        val rawReferrerStr = loadReferrerFromPreferences(sharedPreferences)
        rawReferrerValue.text = rawReferrerStr ?: ""
        deviceID.text = androidID
        versionName.text = "1.2.9 (82)"
        // Defaults to off when logError was never saved.
        logSwitch.isChecked = sharedPreferences.getBoolean("logError", false)
    }

    @CheckedChange
    fun logSwitchChanged() {
        // apply updates the in-memory preferences at once, so the read in the log line below
        // already sees the new value.
        sharedPreferences
            .edit()
            .putBoolean("logError", logSwitch.isChecked)
            .apply()
        // The logging section is shown only while the switch is on.
        loggingEnabledLayout.visibility = if (logSwitch.isChecked) View.VISIBLE else View.GONE
        Log.d(
            TAG,
            "Error log collection enabled = " + sharedPreferences.getBoolean("logError", false)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection follows super.onCreate; init reads sharedPreferences and androidID, so it
        // needs both to be set first.
        super.onCreate(savedInstanceState)

        (application as MobilityPrintApplication).component.inject(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    companion object {
        /**
         * Used by logSwitchChanged; MainActivity's TAG is private to its own file.
         */
        const val TAG = "SettingActivity"
    }
}
