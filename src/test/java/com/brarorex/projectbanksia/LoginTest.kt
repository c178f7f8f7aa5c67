/*
 * Drives LoginActivity_, the sign-in screen reached from the prompt that appears when a job is
 * queued to a printer needing credentials, against a local PrintServer. promptFor starts the
 * server with a StubConfig, discovers it as the known host, queues a PDF to the named printer,
 * waits for the prompt, opens the screen and hands the test the server, spooler and activity.
 * Tests then sign in with user and password or with a Google sign-in result. They check the jobs
 * the server took, the error text shown and which views are visible or gone.
 */
package com.brarorex.projectbanksia

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.brarorex.projectbanksia.activity.LoginActivity_
import com.google.android.gms.common.api.CommonStatusCodes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import printserver.PrintServer
import printserver.StubConfig

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val document = "%PDF-1.4 a document".toByteArray()

    private fun promptFor(printer: String, config: StubConfig = stubConfig, test: (PrintServer, Spooler, LoginActivity_) -> Unit) {
        // use stops the server when the test body returns or throws, so each test gets a server
        // with an empty job list.
        startPrintServer(config).use { server ->
            val spooler = Spooler().discoverKnownHost(server)
            spooler.queue(printJobInfo(spooler.printer(printer)), document)
            // The test body runs only once the prompt is up, so the screen always opens for a job
            // that was already waiting on sign-in.
            idleUntil("the sign-in prompt") { signInPromptShown() }
            test(server, spooler, openSignInScreen().get())
        }
    }

    /**
     * Sets both fields and the remember box before clicking, so each call fully replaces the
     * previous input; remember defaults to unchecked.
     */
    private fun LoginActivity_.signIn(user: String, password: String, remember: Boolean = false) {
        findViewById<EditText>(R.id.username).setText(user)
        findViewById<EditText>(R.id.password).setText(password)
        findViewById<CheckBox>(R.id.sign_in_remember).isChecked = remember
        findViewById<Button>(R.id.sign_in_user_pass_button).performClick()
    }

    private fun LoginActivity_.error() = findViewById<TextView>(R.id.sign_in_error)

    @Test
    fun signsInWithUserAndPasswordAndPrints() = promptFor("Office") { server, _, activity ->
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sign_in_user_pass_or).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sign_in_google_button).visibility)
        activity.signIn("alice", "secret")
        // isFinishing turning true marks the successful answer; the job user is the StubUser name
        // that matched the Basic credentials.
        idleUntil("the job") { activity.isFinishing }
        assertEquals("alice", server.jobs.single().user)
        // Success posts a notification and takes the sign-in prompt away.
        assertTrue(notifications.any { it.title() == "Printing successful" })
        assertFalse(signInPromptShown())
    }

    @Test
    fun rememberedTokenPrintsTheNextJob() = promptFor("Office") { server, spooler, activity ->
        activity.signIn("alice", "secret", remember = true)
        idleUntil("the job") { activity.isFinishing }
        spooler.queue(printJobInfo(spooler.printer("Office"), "second.pdf"), document)
        // This second job is queued after the screen has closed, so it reaches the server only
        // through the stored token, still as alice.
        idleUntil("the second job") { server.jobs.size == 2 }
        assertEquals("alice", server.jobs[1].user)
        assertEquals("second.pdf", server.jobs[1].fields["documentName"])
    }

    @Test
    fun aPerJobPrinterOffersNoRememberMe() = promptFor("Library") { server, _, activity ->
        assertEquals(View.GONE, activity.findViewById<View>(R.id.sign_in_remember).visibility)
        activity.signIn("bob", "hunter2")
        idleUntil("the job") { activity.isFinishing }
        // The server reads each value part as JSON and keeps its text, so the flag arrives as the
        // string false.
        assertEquals("false", server.jobs.single().fields["remember"])
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndClearsThePassword() = promptFor("Office") { server, _, activity ->
        activity.signIn("alice", "wrong")
        // A 401 keeps the screen open with the server's message field shown, blanks only the
        // password, keeps the user name and sends no job.
        idleUntil("the error") { activity.error().visibility == View.VISIBLE }
        assertEquals("invalid username or password", activity.error().text.toString())
        assertEquals("", activity.findViewById<EditText>(R.id.password).text.toString())
        assertEquals("alice", activity.findViewById<EditText>(R.id.username).text.toString())
        assertFalse(activity.isFinishing)
        assertTrue(server.jobs.isEmpty())
    }

    @Test
    fun aUserDeniedThePrinterSeesWhy() = promptFor("Office") { _, _, activity ->
        activity.signIn("bob", "hunter2")
        idleUntil("the error") { activity.error().visibility == View.VISIBLE }
        // bob authenticates, but Office is not in his printers list, so the server answers 403 and
        // this text is shown as it stands.
        assertEquals("bob may not print to Office", activity.error().text.toString())
    }

    @Test
    fun signsInWithGoogleAndPrintsWithItsIdToken() = promptFor("Office") { server, _, activity ->
        activity.findViewById<ViewGroup>(R.id.sign_in_google_button).getChildAt(0).performClick()
        // The click starts an activity for a result, which the test answers itself with
        // googleSignInAnswer.
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, googleSignInAnswer("alice@example.com"))
        idleUntil("the job") { activity.isFinishing }
        // The job is recorded under the matching StubUser's name, alice, rather than under the
        // account the answer carried.
        assertEquals("alice", server.jobs.single().user)
    }

    @Test
    fun showsAGoogleSignInError() = promptFor("Office") { server, _, activity ->
        activity.findViewById<ViewGroup>(R.id.sign_in_google_button).getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
            googleSignInAnswer(null, CommonStatusCodes.NETWORK_ERROR))
        // A NETWORK_ERROR status shows the error and sends nothing; there is no wait, so the text
        // must already be set when receiveResult returns.
        assertTrue(activity.error().text.startsWith("Unable to sign in with Google"))
        assertTrue(server.jobs.isEmpty())
    }

    @Test
    fun cancelAsksFirstThenClosesTheScreenAndThePrompt() = promptFor("Office") { _, _, activity ->
        activity.findViewById<Button>(R.id.sign_in_cancel_button).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Cancel first asks in a dialog and leaves the screen running; only the positive button
        // closes it.
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The wait lets the dialog's click run before finishing and the prompt are checked.
        idleUntil("the dialog's answer") { true }
        assertTrue(activity.isFinishing)
        assertFalse(signInPromptShown())
    }

    @Test
    fun fallsBackToUserAndPasswordWhenTheServerOffersNoSignIn() =
        promptFor("Office", stubConfig.copy(signInUserPass = false, signInWithGoogle = false)) { _, _, activity ->
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sign_in_user_pass).visibility)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.sign_in_google_button).visibility)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.sign_in_user_pass_or).visibility)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.sign_in_remember).visibility)
        }
}
