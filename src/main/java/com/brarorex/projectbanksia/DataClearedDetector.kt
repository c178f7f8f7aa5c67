package com.brarorex.projectbanksia

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Detect fresh installs and data cleared events with first launch detection.
 */
class DataClearedDetector {
    private val isFirstLaunchKey = "is_first_launch"

    /**
     * Returns true on the first launch after an install or a data clear, and records
     * that this launch has happened.
     */
    suspend fun isFirstLaunch(context: Context): Boolean {
        return withContext(Dispatchers.IO) {
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            // A missing key reads as true, so both a fresh install and cleared app data count as a
            // first launch.
            val isFirstLaunch = sharedPrefs.getBoolean(isFirstLaunchKey, true)
            if (isFirstLaunch) {
                Log.d("DataClearedDetector", "First application launch detected...")
                val editor = sharedPrefs.edit()
                editor.putBoolean(isFirstLaunchKey, false)
                // apply() updates the in-memory preferences at once and saves to disk later, so
                // any later read in this process already sees false.
                editor.apply()
            }
            isFirstLaunch
        }
    }
}
