package com.brarorex.projectbanksia.activity;

import android.content.SharedPreferences;

/**
 * Writes SettingsActivity's injected fields directly, so those fields cannot be private.
 */
public final class SettingsActivity_MembersInjector {
    public static void injectSharedPreferences(SettingsActivity settingsActivity, SharedPreferences sharedPreferences) {
        settingsActivity.sharedPreferences = sharedPreferences;
    }

    public static void injectAndroidID(SettingsActivity settingsActivity, String androidID) {
        settingsActivity.androidID = androidID;
    }
}
