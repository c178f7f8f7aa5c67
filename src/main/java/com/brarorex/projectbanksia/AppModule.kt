/*
 * Dagger module that supplies app-wide dependencies from the Application given to its constructor:
 * the Application itself, the default SharedPreferences, the device ANDROID_ID string and several
 * Android system services. Providers that take an Application parameter receive the one bound by
 * application(), so every service lookup goes through that same instance.
 */
package com.brarorex.projectbanksia

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.RestrictionsManager
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.nsd.NsdManager
import android.net.wifi.WifiManager
import android.preference.PreferenceManager
import android.provider.Settings

import dagger.Module
import dagger.Provides

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Module to provide application level dependencies.
 */
@Module
class AppModule(private val application: Application) {
    @Provides
    internal fun application(): Application {
        return application
    }

    @Provides
    internal fun sharedPreferences(application: Application): SharedPreferences {
        // Blocks the calling thread while the default preferences file is opened on an IO thread,
        // so the disk read does not happen on the caller's own thread.
        return runBlocking(Dispatchers.IO) {
            PreferenceManager.getDefaultSharedPreferences(application)
        }
    }

    @Provides
    internal fun androidID() : String {
        return Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
    }

    @Provides
    internal fun notificationManager(application: Application): NotificationManager {
        // The cast is unchecked; each system service provider below follows the same
        // lookup-and-cast pattern with its own service constant.
        return application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    @Provides
    internal fun connectivityManager(application: Application): ConnectivityManager {
        return application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    @Provides
    internal fun nsdManager(application: Application): NsdManager {
        return application.getSystemService(Context.NSD_SERVICE) as NsdManager
    }

    @Provides
    internal fun restrictionsManager(application: Application): RestrictionsManager {
        return application.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
    }

    @Provides
    internal fun wifiManager(application: Application): WifiManager {
        return application.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }
}
