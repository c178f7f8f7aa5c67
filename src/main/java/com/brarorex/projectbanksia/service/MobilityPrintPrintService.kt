/*
 * Implements an Android print service that sends spooled print jobs to a print server and reports
 * the outcome through notifications. When a job is queued, the document is copied to a private
 * file and reopened as a stream, and the server's sign-in options are fetched.
 * authenticateThenPrint then picks a credential: none, a stored token, or a Google ID token from
 * silent sign-in. If the server rejects the credential, clearAuthentication wipes the stored token
 * and Google session, and the same path runs again. If no credential can be found, a notification
 * opens LoginActivity_ with the stored file name. The inner discovery session lists the server's
 * printers and records each printer's auth mode under its local id, which onPrintJobQueued reads
 * back.
 */
package com.brarorex.projectbanksia.service

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.ParcelFileDescriptor
import android.print.PrinterId
import android.print.PrinterInfo
import android.printservice.PrintJob
import android.printservice.PrintService
import android.printservice.PrinterDiscoverySession
import android.util.Log

import androidx.core.app.NotificationCompat

import com.brarorex.projectbanksia.AuthMode
import com.brarorex.projectbanksia.AuthModePersister
import com.brarorex.projectbanksia.AuthTokenPersister
import com.brarorex.projectbanksia.Credential
import com.brarorex.projectbanksia.GoogleIdTokenCredential
import com.brarorex.projectbanksia.InvalidCredentialException
import com.brarorex.projectbanksia.JWTCredential
import com.brarorex.projectbanksia.MobilityNotificationChannels
import com.brarorex.projectbanksia.MobilityPrintApplication
import com.brarorex.projectbanksia.MobilityPrintService
import com.brarorex.projectbanksia.NoCredential
import com.brarorex.projectbanksia.PrintJobFactory
import com.brarorex.projectbanksia.PrintingDeniedException
import com.brarorex.projectbanksia.PrinterList
import com.brarorex.projectbanksia.R
import com.brarorex.projectbanksia.activity.EXTRA_SIGN_IN_REQUEST
import com.brarorex.projectbanksia.activity.LoginActivity_
import com.brarorex.projectbanksia.activity.createExtraSignInRequest
import com.brarorex.projectbanksia.auth.AuthOptions
import com.brarorex.projectbanksia.auth.AuthResult
import com.brarorex.projectbanksia.auth.GoogleAuth
import com.brarorex.projectbanksia.auth.NOT_AUTHENTICATED
import com.brarorex.projectbanksia.logging.PrinterDiscoveryLog

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Random
import java.util.UUID

import javax.inject.Inject

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.ResponseBody

import retrofit2.Response

class MobilityPrintPrintService : PrintService() {

    /**
     * Every injected field stays unset until onCreate runs the application component's inject;
     * reading one earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mobilityPrintService: MobilityPrintService
    @Inject
    lateinit var printJobFactory: PrintJobFactory
    @Inject
    lateinit var log: PrinterDiscoveryLog
    @Inject
    lateinit var authTokenPersister: AuthTokenPersister
    @Inject
    lateinit var authModePersister: AuthModePersister
    @Inject
    lateinit var googleAuth: GoogleAuth
    @Inject
    lateinit var notificationManager: NotificationManager
    /**
     * Used only to build the discovery session returned by onCreatePrinterDiscoverySession.
     */
    @Inject
    lateinit var discoveryCache: MobilityPrinterDiscoveryCache

    override fun onCreate() {
        super.onCreate()
        (application as MobilityPrintApplication).component.inject(this)
    }

    /**
     * Copies the job's document descriptor into a private app file named "papercut" plus a random
     * UUID, then returns that name. Both streams are closed by use even if the copy throws. The
     * IOException then reaches the catch in onPrintJobQueued.
     */
    private fun savePrintJobToTempFile(printJob: PrintJob): String {
        val input = ParcelFileDescriptor.AutoCloseInputStream(printJob.document.data)
        val fileId = UUID.randomUUID()
        val outputFilename = "papercut$fileId"
        val output = openFileOutput(outputFilename, Context.MODE_PRIVATE)
        output.use {
            input.use {
                it.copyTo(output)
            }
        }
        return outputFilename
    }

    override fun onPrintJobQueued(printJob: PrintJob) {
        try {

            // The document is saved before anything else. The same file name is handed to the
            // sign-in request if authentication is needed later, so the job can still be found
            // after the user logs in.
            val storedDocFilename = savePrintJobToTempFile(printJob)

            val inputStream = readFileToStream(storedDocFilename)

            val mobilityPrintJob = printJobFactory.createPrintJob(
                printJob.document.info.name,
                inputStream,
                printJob.info
            )

            // A null printerId throws NullPointerException here, which the IOException handler
            // below does not catch.
            val printerId = printJob.info.printerId!!.localId
            val ctx = this.baseContext

            // The string was stored during discovery by persistAuthMode, under the same localId.
            // It decides whether a credential is needed and how long sign-in should last.
            val authMode =
                AuthMode.fromString(authModePersister.getAuthMode(printerId))

            val serverUrl = mobilityPrintJob.printerId.serverURL
            // toHttpUrl throws IllegalArgumentException for a malformed URL, which is also outside
            // the IOException catch.
            val serverInfoRequest = serverUrl.toHttpUrl()

            Log.i(
                "MP_PrintService",
                "Print job persisted. [ printerId=$printerId, storedDocumentFilename=$storedDocFilename, authMode=$authMode ]"
            )

            // The server lookup runs on the IO scheduler and both handlers run on the main thread.
            // authenticateThenPrint and the Play services Tasks it starts are therefore launched
            // from the main thread.
            mobilityPrintService
                .queryServer(serverInfoRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { server ->
                        val authOptions =
                            AuthOptions(
                                server.signInUserPass,
                                server.signInWithGoogle,
                                server.googleOAuthClientId,
                                authMode != AuthMode.PER_JOB
                            )

                        authenticateThenPrint(
                            ctx,
                            authOptions,
                            storedDocFilename,
                            printJob,
                            mobilityPrintJob,
                            authMode,
                        )

                    },
                    {
                        // The job is closed and the Android job failed, which the print spooler shows.
                        mobilityPrintJob.close()
                        // Failing the Android job with the error message is the only signal the
                        // user gets on this path; no notification is posted.
                        printJob.fail(it.message)
                        Log.e(
                            "MP_PrintService",
                            "Failed to fetch server info for printing. [ serverUrl=$serverInfoRequest ]",
                            it
                        )
                    }
                )
        } catch (e: IOException) {
            // Covers failures to copy, open or read the document file. The spooler job is failed
            // with the same message.
            Log.e("MP_PrintService", String.format("Failed to queue print job: [${e.message}]"))
            printJob.fail(e.message)
        }
    }

    /**
     * Posts a general-channel notification that clears itself when tapped. The expanded style is
     * applied only when bigText is given; otherwise setStyle receives null and the plain content
     * text is shown.
     */
    @SuppressLint("MissingPermission")
    private fun notify(
        notificationId: Int,
        priority: Int = NotificationCompat.PRIORITY_DEFAULT,
        title: String,
        contentText: String,
        bigText: String? = null,
    ) {
        var style: NotificationCompat.Style? = null
        if (bigText != null) {
            style = NotificationCompat.BigTextStyle().bigText(bigText)
        }

        val builder =
            NotificationCompat.Builder(this, MobilityNotificationChannels.General.id)
                .setSmallIcon(R.mipmap.notification_icon)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(contentText)
                .setStyle(style)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(priority)

        notificationManager.notify(notificationId, builder.build())
    }

    /**
     * Failure notices use high priority. The expanded text is the error followed by a blank line
     * and the job name, so a null error shows as the text "null".
     */
    private fun notifyPrintingFailure(
        notificationId: Int,
        jobName: String,
        error: String?
    ) {
        notify(
            notificationId,
            NotificationCompat.PRIORITY_HIGH,
            resources.getString(R.string.notifications_printing_failed),
            jobName,
            "$error\n\n$jobName"
        )
    }

    private fun notifyPrintingInProgress(notificationId: Int, jobName: String) {
        notify(
            notificationId,
            title = resources.getString(R.string.notifications_printing_in_progress),
            contentText = jobName
        )
    }

    private fun notifyPrintingSuccess(notificationId: Int, jobName: String) {
        notify(
            notificationId,
            title = resources.getString(R.string.notifications_printing_successful),
            contentText = jobName
        )
    }

    private fun print(
        printJob: PrintJob,
        credentials: Credential,
        mobilityPrintJob: com.brarorex.projectbanksia.PrintJob,
        storedDocFilename: String,
        authMode: AuthMode,
    ) {
        // A random id keeps notifications for concurrent jobs from replacing each other. The
        // success notice below reuses this id, so it replaces the in-progress one.
        val notificationId = Random().nextInt()
        notifyPrintingInProgress(notificationId, printJob.document.info.name)

        mobilityPrintService.print(
            credentials,
            mobilityPrintJob,
            object : MobilityPrintService.MobilityServiceCallback<Response<ResponseBody>> {
                override fun onSuccess(result: Response<ResponseBody>) {
                    notifyPrintingSuccess(notificationId, printJob.document.info.name)
                }

                override fun onFailure(t: Throwable) {
                    // The in-progress notice is removed first on both branches. The retry path
                    // starts again without it, and the failure path posts its own notice.
                    notificationManager.cancel(notificationId)
                    // For a rejected credential, the server options are fetched again, stored
                    // credentials are cleared, and authenticateThenPrint is rerun. For example, a
                    // stale stored token leads here, and on retry the code falls through to Google
                    // silent sign-in or the login notification.
                    if (t is InvalidCredentialException || t is PrintingDeniedException) {
                        Log.i(
                            "MP_PrintService",
                            "Printing denied, prompting for authentication. [ message=${t.message} ]"
                        )
                        val ctx = this@MobilityPrintPrintService.baseContext

                        val serverUrl =
                            mobilityPrintJob.printerId.serverURL
                        val serverInfoRequest =
                            serverUrl.toHttpUrl()
                        val observable =
                            mobilityPrintService.queryServer(serverInfoRequest)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())

                        observable.subscribe(
                            { server ->
                                val authOptions = AuthOptions(
                                    server.signInUserPass,
                                    server.signInWithGoogle,
                                    server.googleOAuthClientId,
                                    authMode != AuthMode.PER_JOB
                                )
                                val printerId =
                                    printJob.info.printerId!!.localId
                                // addOnCompleteListener runs the retry whether the Google sign-out
                                // succeeded, failed or was cancelled, so a failed sign-out does
                                // not stop the job.
                                clearAuthentication(ctx, authOptions, printerId)
                                    .addOnCompleteListener {
                                        authenticateThenPrint(
                                            ctx,
                                            authOptions,
                                            storedDocFilename,
                                            printJob,
                                            mobilityPrintJob,
                                            authMode,
                                        )
                                    }
                            },
                            {
                                // If the server cannot be reached during a retry, the job is
                                // closed and the user gets a failure notice under the same
                                // notification id.
                                mobilityPrintJob.close()
                                notifyPrintingFailure(notificationId, printJob.document.info.name, it.message)
                                Log.e(
                                    "MP_PrintService",
                                    "Failed to fetch server info for printing. [ serverUrl=$serverInfoRequest ]",
                                    it
                                )
                            }
                        )
                    } else {
                        mobilityPrintJob.close()
                        notifyPrintingFailure(
                            notificationId,
                            printJob.document.info.name,
                            t.message
                        )
                        Log.e(
                            "MP_PrintService",
                            "Failed to queue print job. [ error=${t.message} ]"
                        )
                    }
                }
            }
        )
        // The Android job is started and completed as soon as the request is handed to
        // mobilityPrintService. The server's outcome reaches the user only through the
        // notifications set in the callback.
        printJob.start()
        printJob.complete()
    }

    private fun authenticate(
        ctx: Context,
        authOptions: AuthOptions,
        storedDocFilename: String,
        printJob: PrintJob
    ): Task<AuthResult> {
        // Silent Google sign-in is tried only when the server allows Google and supplies a client
        // id. Otherwise an already-finished task holding NOT_AUTHENTICATED is used.
        return if (authOptions.googleEnabled && authOptions.googleOAuthClientId != null) {
            googleAuth.silentSignIn(ctx, authOptions.googleOAuthClientId)
        } else {
            Tasks.forResult(NOT_AUTHENTICATED)
        }.continueWithTask {
            if (it.isSuccessful) {
                val result = it.result
                if (result != null && result.authenticated) {
                    return@continueWithTask it
                }
            }
            notifyAuthenticationRequired(authOptions, storedDocFilename, printJob)
            printJob.start()
            printJob.complete()
            Tasks.forResult(NOT_AUTHENTICATED)
        }
    }

    /**
     * Posts an ongoing, high-priority notification that the user cannot swipe away. Tapping it
     * opens LoginActivity_ in a new, cleared task, carrying the notification id, auth options,
     * stored file name and print job.
     */
    private fun notifyAuthenticationRequired(
        authOptions: AuthOptions,
        storedDocumentFilename: String,
        printJob: PrintJob
    ) {
        val notificationId = Random().nextInt()

        val intent = Intent(this, LoginActivity_::class.java)
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(
            EXTRA_SIGN_IN_REQUEST,
            createExtraSignInRequest(
                notificationId,
                authOptions,
                storedDocumentFilename,
                printJob
            )
        )
        // The notification id doubles as the request code, so each job gets its own PendingIntent.
        // FLAG_CANCEL_CURRENT replaces any earlier intent that has the same code.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            notificationId,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )

        val name = printJob.document.info.name

        @SuppressLint("MissingPermission")
        val builder =
            NotificationCompat.Builder(
                applicationContext,
                MobilityNotificationChannels.JobRequiresAuthentication.id
            )
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle(resources.getString(R.string.notifications_job_needs_auth_title))
                .setContentText(name)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(
                            resources.getString(R.string.notifications_job_needs_auth_bigtext) +
                                    "\n\n" + name
                        )
                )
                .setGroup(notificationId.toString())
                .setOngoing(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)

        notificationManager.notify(notificationId, builder.build())
    }

    /**
     * Opens the stored document from private storage and wraps it in a BufferedInputStream unless
     * it already is one. The caller receives an open stream.
     */
    private fun readFileToStream(storedDocumentFilename: String): InputStream {
        val inputStream: InputStream = openFileInput(storedDocumentFilename)
        return if (inputStream is BufferedInputStream) {
            inputStream
        } else {
            BufferedInputStream(inputStream)
        }
    }

    /**
     * The credential is chosen in this order: none for STANDALONE_NO_AUTH, then a stored token for
     * the printer, then a Google ID token from authenticate. If authenticate yields no token,
     * nothing is printed here, and the sign-in notification posted by authenticate takes over.
     */
    fun authenticateThenPrint(
        ctx: Context,
        authOptions: AuthOptions,
        storedDocFilename: String,
        printJob: PrintJob,
        mobilityPrintJob: com.brarorex.projectbanksia.PrintJob,
        authMode: AuthMode
    ) {
        if (authMode == AuthMode.STANDALONE_NO_AUTH) {
            log.i("MP_PrintService", "Authentication not required for standalone server. Printing.")
            print(printJob, NoCredential(), mobilityPrintJob, storedDocFilename, authMode)
        } else {
            val printerId = printJob.info.printerId!!.localId
            log.i("MP_PrintService", "Retrieving authToken for printer [$printerId]")
            val token = authTokenPersister.getAuthToken(printerId)
            // An empty string counts as no stored token and sends the job down the sign-in branch.
            if (token.isNotEmpty()) {
                log.i("MP_PrintService", "Authenticating print with user-queue token.")
                print(
                    printJob,
                    JWTCredential(token),
                    mobilityPrintJob,
                    storedDocFilename,
                    authMode,
                )
            } else {
                log.i(
                    "MP_PrintService",
                    "Unable to retrieve user-queue token, prompting for authentication."
                )
                authenticate(
                    ctx,
                    authOptions,
                    storedDocFilename,
                    printJob,
                ).addOnSuccessListener {
                    // authenticate's continuation turns failures into a successful
                    // NOT_AUTHENTICATED result, so this listener normally runs. It prints only
                    // when the result is authenticated and carries a Google ID token.
                    if (it.authenticated && it.googleIdToken != null) {
                        print(
                            printJob,
                            GoogleIdTokenCredential(it.googleIdToken),
                            mobilityPrintJob,
                            storedDocFilename,
                            authMode,
                        )
                    }
                }
            }
        }
    }

    /**
     * Removes the printer's stored token, then signs out of Google when a client id is known. When
     * there is no client id, the list is empty and an already-completed task with a null result is
     * returned.
     */
    fun clearAuthentication(
        ctx: Context,
        authOptions: AuthOptions,
        printerId: String
    ): Task<Void?> {
        log.d(
            tag = "clearAuthentication",
            msg = "clearing googleOAuth and stored authToken for printer: [$printerId]",
        )
        authTokenPersister.clearAuthToken(printerId)
        val tasks = listOfNotNull(
            authOptions.googleOAuthClientId?.let {
                googleAuth.signOut(
                    ctx,
                    it
                )
            },
        )
        if (tasks.isEmpty()) {
            return Tasks.forResult(null)
        }
        // Completes once every sign-out task has succeeded, failed or been cancelled.
        return Tasks.whenAll(tasks)
    }

    /**
     * Returns the MobilityPrinterDiscoverySession class from the service package, built with five
     * arguments including the discovery cache. This is a separate class from the two-argument
     * inner class below.
     */
    override fun onCreatePrinterDiscoverySession(): PrinterDiscoverySession =
        com.brarorex.projectbanksia.service.MobilityPrinterDiscoverySession(this, mobilityPrintService, authModePersister, discoveryCache, log)

    override fun onRequestCancelPrintJob(printJob: PrintJob) {
    }

    /**
     * A discovery session that also acts as the callback for mobilityPrintService.getPrinters, so
     * the fetched list arrives in onSuccess.
     */
    inner class MobilityPrinterDiscoverySession(
        private val mobilityPrintService: MobilityPrintService,
        private val log: PrinterDiscoveryLog
    ) : PrinterDiscoverySession(), MobilityPrintService.MobilityServiceCallback<PrinterList> {

        /**
         * The value is the simple name of the framework class, "PrinterDiscoverySession", used as
         * the log tag.
         */
        private val D_TAG = PrinterDiscoverySession::class.java.simpleName

        // Start Printer Discovery
        override fun onStartPrinterDiscovery(list: MutableList<PrinterId>) {
            log.start()
            log.i(D_TAG, "Starting printer discovery.")

            // Printers left over from an earlier discovery run are removed, so the session
            // afterwards holds only what this fetch adds.
            removePrinters(printers.map { it.id })

            // Each onSuccess call adds the printers of the server named in its result.
            mobilityPrintService.getPrinters(this)
        }

        // This callback is from printer discovery pulling the new listing of Printers from the
        // MobilityPrint Server to the Android APIs
        override fun onSuccess(result: PrinterList) {
            log.i(
                D_TAG,
                "Adding printers. [ serverUrl=${result.server.url}, printers=${result.printers.size}, sessionPrinters=${printers.size} ]"
            )

            val printerList = ArrayList<PrinterInfo>()
            for (printer in result.printers) {
                // The id combines the printer name with the server URL, so printers with the same
                // name on different servers get distinct ids. generatePrinterId turns that string
                // into an Android PrinterId for this service.
                val idStr = com.brarorex.projectbanksia.PrinterId(
                    printer.name,
                    result.server.url.toString()
                )
                val printerId = this@MobilityPrintPrintService.generatePrinterId(idStr.toString())
                try {
                    // A printer that cannot be converted throws IllegalStateException. It is then
                    // skipped and logged, and no auth mode is stored for it.
                    val androidPrinter = printer.toAndroidPrinter(printerId)

                    // Stored under the same localId that onPrintJobQueued reads, so a job's auth
                    // mode matches its printer's most recent discovery.
                    authModePersister.persistAuthMode(
                        printerId.localId,
                        printer.authMode.value
                    )

                    printerList.add(androidPrinter)
                } catch (e: IllegalStateException) {
                    log.e(
                        D_TAG,
                        "could not convert discovered printer [${printer.name}] to an android printer",
                        e
                    )
                }
            }

            // And sends the list of pulled printers to the APIs
            addPrinters(printerList)
        }

        override fun onStopPrinterDiscovery() {
            log.i(D_TAG, "Stopping printer discovery, found ${printers.size} printers.")
            // A run that ended with no printers is closed through stopWithError; any other run
            // uses stop.
            if (printers.isEmpty()) {
                log.stopWithError(applicationContext)
            } else {
                log.stop(applicationContext)
            }
        }

        override fun onValidatePrinters(list: MutableList<PrinterId>) {

        }

        override fun onStartPrinterStateTracking(printerId: PrinterId) {
        }

        override fun onStopPrinterStateTracking(printerId: PrinterId) {
        }

        override fun onDestroy() {
        }

        override fun onFailure(t: Throwable) {
            // A failed fetch is only logged. Printers removed at the start of discovery stay
            // removed.
            log.e(D_TAG, "Failed to retrieve printers.", t)
        }
    }
}
