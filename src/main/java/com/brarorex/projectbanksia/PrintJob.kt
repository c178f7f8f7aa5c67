/*
 * Bundles one print request's settings with its document stream and exposes that stream as an
 * OkHttp request body for upload. The job owns the stream: close() releases it, and the request
 * body also closes it once written, so the document can be sent only once.
 */
package com.brarorex.projectbanksia

import android.util.Log

import com.brarorex.projectbanksia.rpc.json.ColorMode
import com.brarorex.projectbanksia.rpc.json.DuplexMode

import java.io.Closeable
import java.io.InputStream

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import okio.BufferedSink
import okio.source

class PrintJob(val printerId: PrinterId,
               val documentName: String,
               private val document: InputStream,
               val colorMode: ColorMode,
               val duplexMode: DuplexMode,
               val mediaSize: String,
               val widthMicrons: Int,
               val heightMicrons: Int,
               val copies: Int) : Closeable {
    override fun close() {
        document.close()
    }

    /**
     * Each get builds a new body, but every body reads the same stream; the first writeTo drains
     * and closes it, so a second write of this or another body has nothing to read.
     */
    val documentAsRequestBody: RequestBody
        get() = object : RequestBody() {
                override fun contentType(): MediaType? {
                    return MultipartBody.FORM
                }

                override fun writeTo(sink: BufferedSink) {
                    document.source().use {
                        val bytesWritten = sink.writeAll(it)
                        sink.flush()
                        Log.d("MobilityPrintJobSink", "bytes written out: [$bytesWritten]")
                    }
                }
            }

    /**
     * Lists every field except the document stream, for logging.
     */
    override fun toString(): String {
        return "PrintJob{" +
                "printerId=[" + printerId +
                "], documentName=[" + documentName +
                "], colorMode=[" + colorMode +
                "], duplexMode=[" + duplexMode +
                "], mediaSize=[" + mediaSize +
                "], widthMicrons=[" + widthMicrons +
                "], heightMicrons=[" + heightMicrons +
                "], copies=[" + copies + "]}"
    }
}
