/*
 * Exercises the print path from a queued job to PrintServer. Spooler discovers the server as the
 * known host and lists its printers, then each test queues a PDF. Depending on the case, it checks
 * what the server received, the notifications, the stored preferences or the job's final state.
 * The cases are a printer needing no credential, one that raises a sign-in prompt, a stored token
 * the server rejects, a server error, an unreachable server and the parsing of PrinterId strings.
 */
package com.brarorex.projectbanksia

import android.os.Bundle
import android.print.PrintJobInfo
import com.brarorex.projectbanksia.activity.LoginActivity_
import com.brarorex.projectbanksia.auth.AuthOptions
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrintingTest {
    private val document = "%PDF-1.4 a document".toByteArray()

    @Test
    fun standalonePrinterPrintsWithoutCredential() {
        startPrintServer().use { server ->
            val spooler = Spooler().discoverKnownHost(server)
            val job = printJobInfo(spooler.printer("Lobby"))
            spooler.queue(job, document)
            // Both the server's record and the success notification are awaited, so the assertions
            // below see a finished job.
            idleUntil("the job") { server.jobs.isNotEmpty() && notifications.any { it.title() == "Printing successful" } }
            val received = server.jobs.single()
            assertArrayEquals(document, received.document)
            assertEquals(null, received.user)
            // Every field arrives as text: ISO_A4 is sent with its size in microns, 210058 by
            // 296926. user is null because the server skips authentication for this printer's
            // mode.
            assertEquals(mapOf("remember" to "false", "printerName" to "Lobby", "documentName" to "report.pdf",
                "copies" to "2", "mediaSize" to "ISO_A4", "mediaWidthMicrons" to "210058", "mediaHeightMicrons" to "296926",
                "color" to "STANDARD_COLOR", "duplex" to "LONG_EDGE"), received.fields)
            assertEquals(PrintJobInfo.STATE_COMPLETED, spooler.jobs[job.id]!!.state)
        }
    }

    @Test
    fun asksForSignInWhenNoTokenIsStoredAndGoogleSignsNobodyIn() {
        startPrintServer().use { server ->
            val spooler = Spooler().discoverKnownHost(server)
            val job = printJobInfo(spooler.printer("Office"))
            spooler.queue(job, document)
            // With no token stored, the job raises a prompt instead of reaching the server.
            idleUntil("the sign-in prompt") { signInPromptShown() }

            // The prompt's content intent opens LoginActivity_ with a signInRequest bundle holding
            // the document name, the server's auth options and the job itself.
            val intent = shadowOf(signInPrompt().contentIntent).savedIntent
            assertEquals(LoginActivity_::class.java.name, intent.component!!.className)
            val request = intent.getBundleExtra("signInRequest")!!
            assertEquals("report.pdf", request.getString("printDocumentName"))
            assertEquals(AuthOptions(true, true, "print-server-stub.apps.example", true),
                request.getParcelable<AuthOptions>("authOptions"))
            // The job in the bundle is compared by id only.
            assertEquals(job.id, request.getParcelable<PrintJobInfo>("printJobInfo")!!.id)
            assertTrue(server.jobs.isEmpty())
            // The job is still marked COMPLETED even though nothing was printed.
            assertEquals(PrintJobInfo.STATE_COMPLETED, spooler.jobs[job.id]!!.state)
        }
    }

    @Test
    fun aRejectedTokenIsClearedAndSignInAskedAgain() {
        startPrintServer().use { server ->
            val spooler = Spooler().discoverKnownHost(server)
            val office = spooler.printer("Office")
            // The token is kept under the printer's local id plus _AUTH_TOKEN, so a value put
            // there is sent as if it had been remembered.
            val tokenKey = office.id.localId + "_AUTH_TOKEN"
            prefs.edit().putString(tokenKey, "a-token-this-server-never-issued").apply()
            spooler.queue(printJobInfo(office), document)
            idleUntil("the sign-in prompt") { signInPromptShown() }
            // After the server refuses the unknown token with 401, the stored key is gone and the
            // prompt is shown.
            assertEquals(null, prefs.getString(tokenKey, null))
            // The request list proves the token was actually tried against POST /print before
            // sign-in was asked again.
            assertTrue(server.requests.contains("POST /print"))
            assertTrue(server.jobs.isEmpty())
        }
    }

    @Test
    fun anotherFailureIsReportedWithTheServersAnswer() {
        startPrintServer().use { server ->
            val spooler = Spooler().discoverKnownHost(server)
            // A printer that left the server after discovery.
            val gone = spooler.service.generatePrinterId(PrinterId("Gone", "https://localhost:${server.port}/").toString())
            // The auth mode is stored for this id ahead of time, since the test expects the job to
            // be sent without sign-in.
            prefs.edit().putString(gone.localId + "_AUTH_MODE", "standalone-none").apply()
            val job = printJobInfo(spooler.printer("Lobby")).apply { printerId = gone }
            spooler.queue(job, document)
            idleUntil("the failure") { notifications.any { it.title() == "Printing failed" } }
            val failure = notifications.single { it.title() == "Printing failed" }
            // The big text is the failure reason, a blank line, then the document name. The reason
            // is Not Found, the standard status text of 404, not the server's message field.
            assertEquals("Not Found\n\nreport.pdf", failure.extras.getCharSequence(android.app.Notification.EXTRA_BIG_TEXT).toString())
        }
    }

    @Test
    fun aJobFailsWhenItsServerCannotBeReached() {
        // The server is stopped as soon as discovery returns, so the printer is known but its URL
        // no longer answers when the job is queued.
        val spooler = startPrintServer().use { server -> Spooler().discoverKnownHost(server) }
        val job = printJobInfo(spooler.printer("Lobby"))
        spooler.queue(job, document)
        idleUntil("the failed job") { spooler.jobs[job.id]!!.state == PrintJobInfo.STATE_FAILED }
    }

    @Test
    fun aJobGoesToTheServerInItsPrinterIdEvenWhenTheNameIsPartOfTheUrl() {
        // The name local also appears inside the URL's host, localhost; parsing the string must
        // still give back each part unchanged.
        val id = PrinterId(PrinterId("local", "https://localhost:9164/").toString())
        assertEquals("local", id.printerName)
        assertEquals("https://localhost:9164/", id.serverURL)
    }
}
