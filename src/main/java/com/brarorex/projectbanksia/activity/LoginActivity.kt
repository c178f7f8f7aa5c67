/*
 * Runs a login screen that must authenticate the user before a queued print job is sent, with
 * either a username and password or a Google ID token. The print job's details (document name,
 * file name, PrintJobInfo, auth options, notification id) are read from `bundle`. `initialise`
 * must run after `bundle` is set. It decides which sign-in controls to show and builds the
 * progress and cancel dialogs that the later callbacks rely on. Either sign-in path ends in
 * `print`, which passes this activity to `MobilityPrintService` as the callback. `onSuccess` can
 * then store the returned token, post a notification and finish, while `onFailure` reports the
 * error and keeps the screen open.
 */
package com.brarorex.projectbanksia.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.print.PrintJobInfo
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.NotificationCompat
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.brarorex.projectbanksia.AuthTokenPersister
import com.brarorex.projectbanksia.BasicCredential
import com.brarorex.projectbanksia.Credential
import com.brarorex.projectbanksia.GoogleIdTokenCredential
import com.brarorex.projectbanksia.MobilityNotificationChannels
import com.brarorex.projectbanksia.MobilityPrintApplication
import com.brarorex.projectbanksia.MobilityPrintService
import com.brarorex.projectbanksia.PrintJobFactory
import com.brarorex.projectbanksia.R
import java.io.BufferedInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import okhttp3.ResponseBody
import retrofit2.Response
import com.brarorex.projectbanksia.auth.AuthOptions

/**
 * Acts as its own print-service callback, so the server response arrives in `onSuccess` or
 * `onFailure` on this instance.
 */
open class LoginActivity : Activity(), MobilityPrintService.MobilityServiceCallback<Response<ResponseBody>> {

    private val TAG = "LoginActivity"

    /**
     * Injected collaborators: token storage, notifications, the print service, print-job
     * construction and JSON parsing of the server's token response.
     */
    lateinit var authTokenPersister: AuthTokenPersister
    lateinit var bundle: Bundle
    lateinit var notificationManager: NotificationManager
    lateinit var mobilityPrintService: MobilityPrintService
    lateinit var printJobFactory: PrintJobFactory
    lateinit var objectMapper: ObjectMapper

    /**
     * Sign-in views that `initialise` shows or hides according to the enabled auth methods.
     */
    lateinit var signInGoogleButton: SignInButton
    lateinit var signInUserPassArea: LinearLayout
    lateinit var signInUserPassOrArea: TextView
    lateinit var usernameTxt: EditText
    lateinit var passwordTxt: EditText
    lateinit var errorTxt: TextView
    lateinit var rememberCredentialChkbox: CheckBox

    /**
     * Stays null until `initialise` runs, so `cleanup` cancels nothing before then.
     */
    private var notificationId: Int? = null
    private lateinit var authOptions: AuthOptions
    private lateinit var progressDialog: ProgressDialog
    private lateinit var confirmationDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is needed to reach the application's dependency component.
        val app = this.application as MobilityPrintApplication
        // The lateinit fields are filled by this injection.
        app.component.inject(this)
    }

    /**
     * Clean up before finishing.
     */
    private fun cleanup() {
        Log.d(TAG, "Cleaning up.")

        // Cancels the pending notification whose id came in the bundle; the success notification
        // posted in `onSuccess` uses its own id and is not affected.
        if (this.notificationId != null) {
            this.notificationManager.cancel(notificationId!!)
        }
    }

    override fun onSuccess(result: Response<ResponseBody>) {
        // `initialise` already rejected a missing printJobInfo, so the `!!` below assumes that
        // check has passed.
        val printJobInfo = bundle.getParcelable<PrintJobInfo>("printJobInfo")
        val printDocumentName = bundle.getString("printDocumentName")

        // The box can only be ticked when remember-me is enabled, because `initialise` unticks and
        // hides it otherwise.
        if (rememberCredentialChkbox.isChecked) {
            val printerId = printJobInfo!!.printerId
            val printerLocalId = printerId!!.localId
            // The printer's local id is the key the token is stored under, so a later job on the
            // same printer can look it up.
            this.persistToken(printerLocalId!!, result.body()!!)
        }

        progressDialog.dismiss()
        clearError()

        val notification = NotificationCompat.Builder(this, MobilityNotificationChannels.General.id)
            .setSmallIcon(R.mipmap.notification_icon)
            .setAutoCancel(true)
            .setContentTitle(resources.getString(R.string.printing_success))
            .setContentText(printDocumentName)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()

        // Uses the fixed id 1, so a newer success notification replaces an older one rather than
        // stacking.
        this.notificationManager.notify(1, notification)

        // Cancels the original pending notification before closing the activity.
        this.cleanup()
        this.finish()
    }

    override fun onFailure(t: Throwable) {
        progressDialog.dismiss()

        // The password is cleared so a failed attempt has to be re-entered, while the username is
        // kept.
        passwordTxt.setText("")

        val message = t.message
        // A throwable without a message only dismisses the spinner and shows no error text.
        if (message != null) this.displayError(message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result returned from launching the sign in intent in onSignInGoogle()
        if (requestCode == RC_SIGN_IN_GOOGLE) {
            // The returned Task carries either the account or the failure, and
            // `handleGoogleSignInResult` unpacks it.
            val result = GoogleSignIn.getSignedInAccountFromIntent(data)
            this.handleGoogleSignInResult(result)
        }
    }

    /**
     * Initialise the activity. Setup the UI.
     */
    internal fun initialise() {

        // Shared abort path: cancels the notification, then closes and removes the task through
        // `onBackPressed`.
        val cancel = {
            this.cleanup()
            onBackPressed()
        }
        // Bundle.getInt returns 0 when the key is absent, so after this line the id is never null.
        this.notificationId = bundle.getInt("notificationId")
        // Returning early here leaves `progressDialog` and `confirmationDialog` unset while the
        // activity is being closed.
        val authOptions = bundle.getParcelable<AuthOptions>("authOptions") ?: run {
            Log.e(TAG, "authOptions missing.")

            cancel()

            return
        }
        this.authOptions = authOptions
        val printDocumentFileName = bundle.getString("printDocumentFileName")
        val printDocumentName = bundle.getString("printDocumentName")
        bundle.getParcelable<PrintJobInfo>("printJobInfo") ?: run {
            Log.e(TAG, "printJobInfo missing.")

            cancel()

            return
        }

        // Google needs a non-empty client id as well as the flag, which lets `onSignInGoogle`
        // assert the id with `!!`.
        val authGoogleEnabled = authOptions.googleEnabled && !authOptions.googleOAuthClientId.isNullOrEmpty()
        var authUserPassEnabled = authOptions.userPassEnabled
        var authRememberMeEnabled = authOptions.rememberMeEnabled

        // With both methods off, user/pass is forced on so the screen is never left without a way
        // to sign in.
        if (!authUserPassEnabled && !authGoogleEnabled) {
            Log.e(TAG, "No auth methods enabled. Falling back to user/pass.")
            authUserPassEnabled = true
        }

        // User/pass must be enabled for the "remember me" option to make sense.
        if (authRememberMeEnabled && !authOptions.userPassEnabled) {
            Log.d(TAG, "User/pass auth method disabled, so will not show 'remember me' option.")
            authRememberMeEnabled = false
        }

        Log.d(TAG, "Initialising login activity. [ printDocumentFileName=$printDocumentFileName" +
                ", printDocumentName=$printDocumentName" +
                ", authUserPassEnabled=$authUserPassEnabled" +
                ", authGoogleEnabled=$authGoogleEnabled" +
                ", rememberMeEnabled=$authRememberMeEnabled" +
                " ]")

        if (!authUserPassEnabled) {
            signInUserPassArea.visibility = View.GONE
            signInUserPassOrArea.visibility = View.GONE
        }

        // The "or" divider only makes sense between two methods, so it is hidden unless both are
        // shown.
        if (!authUserPassEnabled || !authGoogleEnabled) {
            signInUserPassOrArea.visibility = View.GONE
        }

        if (authGoogleEnabled) {

            // The sign in button doesn't expose its text styling, so we have to style its
            // first child TextView instead.
            signInGoogleButton.setSize(SignInButton.SIZE_WIDE)
            val textView = signInGoogleButton.getChildAt(0)
            if (textView is TextView) {
                textView.isAllCaps = true
                val left = textView.paddingLeft
                val right = textView.paddingRight
                // Uses the smaller side padding on both sides. For example, left 40 and right 12
                // become 12 and 12.
                val paddingX = if (left > right) right else left
                val top = textView.paddingTop
                val bottom = textView.paddingBottom
                textView.setPadding(paddingX, top, paddingX, bottom)
            }
        } else {
            signInGoogleButton.visibility = View.GONE
        }

        // The error label stays hidden until `displayError` makes it visible.
        errorTxt.visibility = View.GONE
        if (!authRememberMeEnabled) {
            rememberCredentialChkbox.isChecked = false
            rememberCredentialChkbox.visibility = View.GONE
        }

        // These dialogs are later used by `print`, `onSuccess`, `onFailure` and `onCancel`.
        progressDialog = this.initProgressDialog()
        confirmationDialog = this.initCancelConfirmationDialog()
    }

    /**
     * Initialise the progress dialog.
     */
    private fun initProgressDialog(): ProgressDialog {
        val progressDialog = ProgressDialog(this)

        // An indeterminate spinner, because upload progress is not reported. Touching outside the
        // dialog does not dismiss it.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.setMessage(resources.getString(R.string.printing_wait))
        progressDialog.isIndeterminate = true
        progressDialog.setCanceledOnTouchOutside(false)

        return progressDialog
    }

    private fun initCancelConfirmationDialog(): AlertDialog {
        // The themed wrapper gives the built dialog the light alert style, independent of the
        // activity theme.
        val contextThemeWrapper =
            ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
        val builder = AlertDialog.Builder(contextThemeWrapper)

        builder.setTitle(resources.getString(R.string.activity_login_cancel_dialog_title))
        // Shows the document name so the user can see which job they are about to cancel.
        builder.setMessage(bundle.getString("printDocumentName"))
        // Confirming drops the job the same way as the `cancel` lambda in `initialise`.
        builder.setPositiveButton(resources.getString(R.string.activity_login_cancel_dialog_positive_btn)) { _, _ ->
            cleanup()

            onBackPressed()
        }
        // Declining only closes the dialog and leaves the login screen open.
        builder.setNegativeButton(resources.getString(R.string.activity_login_cancel_dialog_negative_btn)) { dialog, _ ->
            dialog.cancel()
        }

        return builder.create()
    }

    /**
     * Show the cancel confirmation dialog.
     */
    fun onCancel() {
        confirmationDialog.show()
    }

    /**
     * Handle back request. Close the activity.
     */
    override fun onBackPressed() {
        // finishAndRemoveTask also removes the task from the recents list, unlike a plain finish.
        this.finishAndRemoveTask()
    }

    /**
     * Handle sign in with user/pass.
     */
    fun onSignInUserPass() {
        val username = usernameTxt.text.toString()
        val password = passwordTxt.text.toString()
        val rememberCredential = rememberCredentialChkbox.isChecked

        // The log line records the username and remember flag, but not the password.
        Log.i(TAG, "Sign in with user/pass pressed. [ username=$username, remember=$rememberCredential ]")

        // The remember flag travels with the credential to the print service.
        val credential = BasicCredential(username, password, rememberCredential)

        this.print(credential)
    }

    /**
     * Handle sign in with Google.
     */
    fun onSignInGoogle() {
        Log.i(TAG, "Sign in with Google pressed.")

        // Requesting an ID token for the configured client id is what makes `account.idToken`
        // available later. The email is requested for the log line in `handleGoogleSignInResult`.
        val googleSignInOptionsBuilder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(authOptions.googleOAuthClientId!!)
            .requestEmail()
            .build()
        val client = GoogleSignIn.getClient(this, googleSignInOptionsBuilder)
        val signInIntent = client.signInIntent

        startActivityForResult(signInIntent, RC_SIGN_IN_GOOGLE)
    }

    /**
     * Handle a Google sign in result. If the result was successful then send the request to
     * the print server, otherwise display the error message.
     *
     * @param completedTask Not null. Holds the result of the Google sign in attempt.
     */
    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult() throws ApiException when sign-in failed. A missing account or id token
            // is shown as an error too.
            val account: GoogleSignInAccount? = completedTask.getResult(ApiException::class.java)

            // Both checks below report through the error label rather than throwing, so the user
            // can retry.
            if (account == null) {
                this.displayError("Unable to sign in with Google: missing account")
                return
            }

            val idToken = account.idToken

            if (idToken == null) {
                this.displayError("Unable to sign in with Google: missing id token")
                return
            }

            Log.i(TAG, "Sign in with Google completed. [ email=${account.email}" +
                    ", displayName=${account.displayName} ]")

            // The ID token alone becomes the credential. The email and display name are only
            // logged.
            val credential = GoogleIdTokenCredential(idToken)

            this.print(credential)
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "Sign in with Google failed. [ error=${e.message}" +
                    ", statusCode=${e.status.statusCode} ]")

            this.displayError("Unable to sign in with Google: ${e.message}")
        }
    }

    /**
     * Display an error message.
     *
     * @param errorMessage Not null. The message to display.
     */
    private fun displayError(errorMessage: String) {
        // Red text and visibility are set on every call, so the label looks the same however it
        // was last cleared.
        errorTxt.setTextColor(Color.RED)
        errorTxt.text = errorMessage
        errorTxt.visibility = View.VISIBLE
    }

    /**
     * Clear any error message.
     */
    private fun clearError() {
        // Resets the label to the hidden state `initialise` left it in.
        errorTxt.text = ""
        errorTxt.visibility = View.GONE
    }

    /**
     * Print a document with the given credential.
     *
     * @param credential Not null. The credential to authenticate the request.
     */
    private fun print(credential: Credential) {
        val printDocumentName = bundle.getString("printDocumentName")
        val printDocumentFileName = bundle.getString("printDocumentFileName")
        // The document is sent as a buffered stream whichever stream type `openFileInput` returns.
        val printDocumentInputStream: BufferedInputStream

        try {
            // openFileInput looks up the name in the app's private files directory.
            val file: InputStream = this.openFileInput(printDocumentFileName)

            if (file is BufferedInputStream) {
                printDocumentInputStream = file

            } else {
                // Wraps the raw stream with Kotlin's default buffer size of 8192 bytes.
                printDocumentInputStream = BufferedInputStream(file, DEFAULT_BUFFER_SIZE)
            }
        } catch (e: FileNotFoundException) {
            Log.e(TAG, "Failed to get print document file. [" +
                    " printDocumentFileName=$printDocumentFileName" +
                    " ]", e)

            // If the file cannot be opened, the user gets an error and no request is sent, so the
            // spinner never appears.
            this.displayError("Failed to retrieve print document file $printDocumentFileName")
            return
        }

        val printJobInfo = bundle.getParcelable<PrintJobInfo>("printJobInfo")

        // The spinner is shown only once a request is certain; `onSuccess` or `onFailure`
        // dismisses it.
        progressDialog.show()

        val printJob = printJobFactory.createPrintJob(
            printDocumentName!!, printDocumentInputStream, printJobInfo!!
        )

        // Passing `this` routes the outcome back to `onSuccess` or `onFailure`.
        mobilityPrintService.print(credential, printJob, this)
    }

    /**
     * Persist the auth token returned by the print server for the given printer.
     */
    private fun persistToken(printerId: String, tokenBodyResponse: ResponseBody) {
        try {
            // Reads the whole response body and parses it as `PrintResponse`. Jackson's parse
            // errors extend IOException, so bad JSON is logged rather than thrown.
            val response = objectMapper.readValue(tokenBodyResponse.string(), PrintResponse::class.java)
            // A failure here only logs a warning and does not stop the success path in
            // `onSuccess`.
            authTokenPersister.persistAuthToken(printerId, response.token)
            Log.d(TAG, "Token persisted successfully for printer id [$printerId]")
        } catch (e: IOException) {
            Log.w(TAG, "Failed to persist auth token: ${e.message}")
        }
    }

    class PrintResponse
    @JsonCreator constructor(
        @JsonProperty("t") val token: String
    )
}
