package com.brarorex.projectbanksia

import android.print.PrintJobInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrintingTest {
    private val document = "%PDF-1.4 a document".toByteArray()

    @Test
    fun standalonePrinterPrintsWithoutCredential() {
        startPrintServer().use { server ->
            val spooler = Spooler().discoverKnownHost(server)
            val job = printJobInfo(spooler.printer("Lobby"))
            spooler.queue(job, document)
            idleUntil("the job") { server.jobs.isNotEmpty() && notifications.any { it.title() == "Printing successful" } }
            val received = server.jobs.single()
            assertArrayEquals(document, received.document)
            assertEquals(null, received.user)
            assertEquals(mapOf("remember" to "false", "printerName" to "Lobby", "documentName" to "report.pdf",
                "copies" to "2", "mediaSize" to "ISO_A4", "mediaWidthMicrons" to "210058", "mediaHeightMicrons" to "296926",
                "color" to "STANDARD_COLOR", "duplex" to "LONG_EDGE"), received.fields)
            assertEquals(PrintJobInfo.STATE_COMPLETED, spooler.jobs[job.id]!!.state)
        }
    }
}
