/*
 * Calls app classes directly, outside any user flow. It covers the layout and write callbacks of
 * TestPrintingDocumentAdapter, the first-launch flag of DataClearedDetector, the device check of
 * isArc and the stream of the stored server URL from SharedPreferenceServerURLProvider.
 */
package com.brarorex.projectbanksia

import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import com.brarorex.projectbanksia.activity.TestPrintingDocumentAdapter
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

/** Classes that 1.2.9 never calls, called as their kind is. */
@RunWith(RobolectricTestRunner::class)
class UncalledTest {
    @Test
    fun testDocumentAdapterWritesAOnePagePdf() {
        val adapter = TestPrintingDocumentAdapter()
        var info: PrintDocumentInfo? = null
        // onLayout gets no old attributes and no extras, and must report a document named
        // TestPrintDocument.
        adapter.onLayout(null, PrintAttributes.Builder().build(), CancellationSignal(), object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(layoutInfo: PrintDocumentInfo, changed: Boolean) { info = layoutInfo }
        }, null)
        assertEquals("TestPrintDocument", info!!.name)

        val file = File.createTempFile("test", ".pdf")
        var written: Array<PageRange>? = null
        adapter.onWrite(arrayOf(PageRange.ALL_PAGES), ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_WRITE_ONLY),
            CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {
                override fun onWriteFinished(pages: Array<PageRange>) { written = pages }
            })
        // idleUntil lets the write finish before the file is read, as onWriteFinished may come
        // after onWrite returns.
        idleUntil("the write") { written != null }
        assertArrayEquals(arrayOf(PageRange.ALL_PAGES), written)
        val pdf = file.readText()
        // A one-page PDF: the %PDF-1.2 header, a page tree with /Count 1 and %%EOF as the very
        // last bytes.
        assertTrue(pdf.startsWith("%PDF-1.2") && pdf.contains("/Count 1") && pdf.endsWith("%%EOF"))
    }

    @Test
    fun testDocumentAdapterReportsAWriteThatFails() {
        var failure: CharSequence? = null
        // A read-only descriptor makes the write fail. The test passes once onWriteFailed is
        // called, and a null message is turned into an empty string so that the wait still sees
        // it.
        val readOnly = ParcelFileDescriptor.open(File.createTempFile("test", ".pdf"), ParcelFileDescriptor.MODE_READ_ONLY)
        TestPrintingDocumentAdapter().onWrite(arrayOf(PageRange.ALL_PAGES), readOnly, CancellationSignal(),
            object : PrintDocumentAdapter.WriteResultCallback() {
                override fun onWriteFailed(error: CharSequence?) { failure = error ?: "" }
            })
        idleUntil("the failure") { failure != null }
    }

    @Test
    fun firstLaunchIsTrueOnlyOnce() = runBlocking {
        assertTrue(DataClearedDetector().isFirstLaunch(app))
        // A new DataClearedDetector still answers false, so the first-launch mark lives outside
        // the instance.
        assertFalse(DataClearedDetector().isFirstLaunch(app))
    }

    @Test
    fun arcIsTheCheetsDevices() {
        // kevin_cheets and cheets_x86 count as ARC; cheets alone, my_cheetsy and generic do not.
        for ((device, arc) in listOf("kevin_cheets" to true, "cheets_x86" to true, "cheets" to false,
                "my_cheetsy" to false, "generic" to false)) {
            ShadowBuild.setDevice(device)
            // The device name is the assertion message, so a failure names the case that broke.
            assertEquals(device, arc, isArc())
        }
    }

    @Test
    fun sharedPreferenceProviderEmitsTheStoredServer() {
        val provider = SharedPreferenceServerURLProvider(prefs)
        // With nothing stored, the provider emits one empty string rather than an empty stream;
        // after serverUrl is set, it emits that URL.
        assertEquals(listOf(""), provider.serverURL.toList().blockingGet())
        prefs.edit().putString("serverUrl", "https://print.example.com:9164").apply()
        assertEquals(listOf("https://print.example.com:9164"), provider.serverURL.toList().blockingGet())
    }
}
