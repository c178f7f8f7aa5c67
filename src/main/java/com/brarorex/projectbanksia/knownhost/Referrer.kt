package com.brarorex.projectbanksia.knownhost

import android.content.SharedPreferences
import android.os.RemoteException
import android.util.Log

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

import java.util.Date

private const val TAG = "KnownHostPlayReferrer"

/**
 *
 * ## Persists the known host / proxy address via the referrer, read from the play system tag
 *
 * Causes the SharedPreferences to be updated with a known host address, when one
 * is found to be present in the install referrer.
 *
 * If this is the first call made and there is no valid referrer then it will also be persisted to preferences.
 *
 */
fun persistKnownHostFromReferrer(preferences: SharedPreferences, client: InstallReferrerClient) {
    
    /**
     * ## installReferrerStateListener
     *
     * Handles the result of the connection to the install referrer service
     */
    val installReferrerStateListener: InstallReferrerStateListener =
        object : InstallReferrerStateListener {

            /**
             * ## onInstallReferrerSetupFinished(responseCode)
             *
             * Called when install referrer operation finishes.
             *
             * @param responseCode InstallReferrerClient.InstallReferrerResponseCode
             */
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                try {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            // Connection established.
                            val installReferrerResponse = client.installReferrer
                            //Connection established, get referrer url
                            Log.i(TAG, "received successful response for play store referrer")
                            val referrerUrl = installReferrerResponse.installReferrer
                            val referrerClickTime = installReferrerResponse.referrerClickTimestampSeconds
                            val formatTime = Date(referrerClickTime * 1000).toString()
                            Log.i(
                                TAG,
                                "play store referrerUrl: [$referrerUrl]::[$formatTime]:[$referrerClickTime]"
                            )
                            // persist referrer in case we need it later
                            persistReferrerToPreferences(preferences, referrerUrl)
                            // grab knownHost from referrer, and peristst if possible
                            val knownHost = referrerUrl.extractKnownHost()
                            if (knownHost == null) {
                                Log.i(
                                    TAG, "play store referrer does not contain a valid known host url"
                                )
                            } else {
                                Log.i(TAG, "play store referrerUrl: [$knownHost]")
                                persistKnownHostToPreferences(preferences, knownHost)
                            }
                        }
                        InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                            Log.e(
                                TAG,
                                "could not get referrer from play store, feature not supported [$responseCode]"
                            )

                        }
                        InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                            Log.e(
                                TAG,
                                "could not get referrer from play store, service unavailable [$responseCode]")
                        }
                        else -> Log.e(
                            TAG,
                            "could not get referrer from play store, [$responseCode]"
                        )
                    }
                } catch (e: RemoteException) {
                    // Connection disconnected unexpectedly
                    Log.e(
                        TAG,
                        "error retrieving response for play store referer [$e]"
                    )
                } finally {
                    client.endConnection()
                }
            }

            override fun onInstallReferrerServiceDisconnected() {
                Log.i(TAG, "play store referrer service disconnected")
            }
        }

    Log.i(TAG, "starting play store connection...")
    // continue to bind activity to play store services for referrer API
    client.startConnection(installReferrerStateListener)
}
