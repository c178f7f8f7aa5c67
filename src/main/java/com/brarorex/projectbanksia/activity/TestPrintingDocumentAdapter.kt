/*
 * Supplies the print framework with a fixed one-page test PDF held in memory. onLayout reports a
 * document whose page count is left unset and passes true to say the layout changed. onWrite then
 * copies the byte array into the destination descriptor on the IO dispatcher, from a coroutine
 * started on the main dispatcher. It reports either all pages written or, on an IOException, that
 * exception's message as the failure. onStart and onFinish only log around the job.
 */
package com.brarorex.projectbanksia.activity

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.IOException

private const val TAG = "TestPrintingDocumentAdapter"

class TestPrintingDocumentAdapter : PrintDocumentAdapter() {
    /**
     * A minimal PDF built as text and turned into bytes with toByteArray; the content is plain
     * ASCII, so each character becomes one byte. Its MediaBox makes a single page 250 by 100
     * points.
     */
    private val testPdf = (
        "%PDF-1.2 \n" +
            "            9 0 obj<<>>stream\n" +
            "            BT/ 32 Tf(  Test Document   )' ET\n" +
            "            BT/ 16 Tf 10 -20 Td (  Test Document   )' ET \n" +
            "            BT/ 8 Tf 15 -40 Td (  Test Document   )' ET\n" +
            "            BT/ 7 Tf 20 -80 Td (  A quick brown fox jumped over a lazy sleeping dog.   )' ET\n" +
            "            endstream\n" +
            "            endobj\n" +
            "            4 0 obj<</Type /Page/Parent 5 0 R/Contents 9 0 R>>endobj\n" +
            "            5 0 obj<</Kids [4 0 R ]/Count 1/Type /Pages/MediaBox [ 0 0 250 100 ]>>endobj\n" +
            "            3 0 obj<</Pages 5 0 R/Type /Catalog>>endobj\n" +
            "            trailer<</Root 3 0 R>>\n" +
            "            %%EOF"
        ).toByteArray()

    /**
     * Writing a PDF document from an in-memory byte array to a file is an IO heavy operation
     * and thus must always be performed on worker threads.
     */
    private suspend fun writePdfToFile(
        fileDescriptor: FileDescriptor,
        pdf: ByteArray
    ) {
        withContext(Dispatchers.IO) {
            // use closes the stream, and with it the destination descriptor, once the write
            // completes or throws.
            FileOutputStream(fileDescriptor).use {
                it.write(pdf)
            }
        }
    }

    override fun onFinish() {
        Log.d(TAG, "Finishing test print job...")
        super.onFinish()
    }

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback?,
        extras: Bundle?
    ) {
        // The true flag tells the framework the layout changed, which leads it to request the
        // content through onWrite.
        callback?.onLayoutFinished(
            PrintDocumentInfo
                .Builder("TestPrintDocument")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build(),
            true
        )
    }

    override fun onStart() {
        Log.d(TAG, "Starting test print job...")
        super.onStart()
    }

    override fun onWrite(
        pages: Array<PageRange>?,
        destination: ParcelFileDescriptor?,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback?
    ) {
        Log.d(TAG, "Generating test print job...")
        destination?.let {
            // Each write gets its own scope on the main dispatcher, so the callbacks below run on
            // the main thread while writePdfToFile does the copy on the IO dispatcher.
            val scope = CoroutineScope(Job() + Dispatchers.Main)
            scope.launch {
                try {
                    writePdfToFile(it.fileDescriptor, testPdf)
                    // ALL_PAGES reports every page as written, whatever ranges were requested in
                    // pages.
                    callback?.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
                } catch (exception: IOException) {
                    Log.e(TAG, "Failed to write PDF", exception)
                    callback?.onWriteFailed(exception.message)
                }
            }
        }
    }
}
