/*
 * Sets up process-wide state once at app start. It installs Rx error tracing, creates notification
 * channels where the platform supports them and builds the dependency component kept in
 * `component`. It also replaces RxJava's global error handler so that errors are logged.
 */
package com.brarorex.projectbanksia

import android.app.Application
import android.os.Build
import android.util.Log
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.runBlocking
import rxdogtag2.RxDogTag

private const val TAG = "MobilityPrintApp"

class MobilityPrintApplication : Application() {
    /**
     * Assigned only in onCreate, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var component: MobilityPrintComponent
        private set

    override fun onCreate() {
        super.onCreate()

        // Installed before any Rx work so that later error traces include where each subscription
        // was made.
        RxDogTag.install()

        // Notification channels exist only from API 26, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels(applicationContext)
        }

        component = DaggerMobilityPrintComponent.builder()
                .appModule(AppModule(this))
                .printingModule(PrintingModule())
                .build()

        runBlocking(Dispatchers.IO) {
            Flowable.empty<Unit>().asFlow()
        }

        RxJavaPlugins.setErrorHandler { error: Throwable ->
            @Suppress("CheckedExceptionsKotlin")
            val throwable = when (error) {
                is UndeliverableException -> {// Merely log undeliverable exceptions
                    // Unwraps to the underlying cause; if that cause is null, the log shows null.
                    error.cause
                }
                else -> {
                    error
                }
            }

            Log.e(TAG, "Unhandled error: [$throwable]", throwable)
        }
    }
}
