package com.brarorex.projectbanksia.logging

import android.annotation.TargetApi
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Environment
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAccessor
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.internal.closeQuietly
import okio.BufferedSink
import okio.Source
import okio.source
import retrofit2.Response

private const val DISCOVERY_LOG_FILENAME = "printer-discovery.log"

/** A class for storing error logs and submitting them if necessary.  */
class PrinterDiscoveryLog(
    private val deviceID: String,
    private val reportClient: ErrorReportClient,
    private val sharedPreferences: SharedPreferences
) {
    private val started: AtomicBoolean = AtomicBoolean()

    /**
     * Synchronized because logging callers add entries while the submission callbacks clear the
     * list on another thread.
     */
    private val logEntries: MutableList<String> =
        Collections.synchronizedList(ArrayList())

    /** Get true if this log is running.  */
    val isRunning: Boolean
        get() = started.get()

    /** Start logging.  */
    fun start() {
        // Clear previously saved log data if any.
        started.set(true)
        logEntries.clear()
    }

    /**
     * Stop logging successfully. The log will be deleted and no error report will be
     * sent.
     */
    fun stop(context: Context) {
        stop(context, false)
    }

    /**
     * Stop logging with error. This will trigger error log submission to the server if
     * error reporting is turned on.
     */
    fun stopWithError(context: Context) {
        stop(context, true)
    }

    /** Stop logging and handle log submission.  */
    private fun stop(context: Context, hasError: Boolean) {
        // A missing logError preference reads as false, so submission stays off unless it was set.
        // A successful stop always just clears.
        if (!hasError || !sharedPreferences.getBoolean("logError", false)) {
            // No error (stop like success) or error submission is disabled. Stop and clear log.
            logEntries.clear()
            started.set(false)
            return
        }
        i(
            TAG, "Stop logging with error."
                    + " Submitting error log to server: model=" + Build.MODEL
                    + ", SDK=" + Build.VERSION.SDK_INT + ", version=1.2.9"
        )

        // Create a copy of log data and convert to request body.
        val entries: List<String> = ArrayList(logEntries)
        // Built from a snapshot copy, so the upload body stays fixed while later entries still go
        // to logEntries.
        val part: MultipartBody.Part = MultipartBody.Part.createFormData(
            "log", DISCOVERY_LOG_FILENAME,
            ErrorBody(entries)
        )

        // Submit error log in the background. On completion (success or failure),
        // clear logs to get ready for next discovery run.
        reportClient.submit(
            deviceID,
            Build.MODEL,
            Build.VERSION.SDK_INT,
            "1.2.9",
            part
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread())
            .doOnError { error: Throwable ->
                e(
                    TAG,
                    "An error occurred while submitting logs: " + error.localizedMessage,
                    error
                )
                // doOnError runs before the subscriber's error handler, so the file is written
                // before the list is cleared.
                saveLogsOntoExternalStorage(context)
            }
            .subscribe({ response: Response<ResponseBody> ->
                if (response.isSuccessful) {
                    d(
                        TAG, "Submitted " + logEntries.size
                                + " log events"
                    )
                } else {
                    try {
                        e(
                            TAG, "Failed to submit error log: "
                                    + response.errorBody()?.string()
                        )
                        // A non-2xx response also keeps a local copy. This is skipped if reading
                        // the error body throws.
                        saveLogsOntoExternalStorage(context)
                    } catch (e: IOException) {
                        android.util.Log.e(
                            TAG, "Failed to get error body", e
                        )
                    }
                }
                // Clearing after either outcome leaves the list empty for the next discovery run.
                logEntries.clear()
            }) { _: Throwable? ->
                logEntries.clear()
            }
        // Runs right after subscribing, so isRunning is already false while the upload is still in
        // flight.
        started.set(false)
    }

    fun d(tag: String, msg: String) {
        logEntries.add(timeStamp() + " " + msg)
        android.util.Log.d(tag, msg)
    }

    /** Write a log entry.  */
    fun e(tag: String, msg: String) {
        logEntries.add(timeStamp() + " " + msg)
        android.util.Log.e(tag, msg)
    }

    /**
     * The stack trace is stored as one separate multi-line entry after the message.
     */
    fun e(tag: String, msg: String, e: Throwable) {
        logEntries.add(timeStamp() + " " + msg)
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        e.printStackTrace(pw)
        logEntries.add(sw.toString())
        android.util.Log.e(tag, msg, e)
    }

    fun i(tag: String, msg: String) {
        logEntries.add(timeStamp() + " " + msg)
        android.util.Log.i(tag, msg)
    }

    private fun timeStamp(): String {

        // Below API 26 no timestamp is made, so entries start with a single space.
        var ts = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ts = formatTime(LocalDateTime.now())
        }

        return ts
    }

    /**
     * Only reached from timeStamp under the SDK_INT >= O check.
     */
    @TargetApi(26)
    private fun formatTime(time: TemporalAccessor): String {
        val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")
        return fmt.format(time)
    }

    /**
     * Write the log to external storage if writable.
     */
    private fun saveLogsOntoExternalStorage(context: Context) {
        val state = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED != state) {
            android.util.Log.e(
                TAG,
                "Unable to write error log onto external storage as storage is not writable"
            )
            return
        }
        val baseDir = context.getExternalFilesDir(null)
        val folder = File(baseDir, "error_logs")
        if (!folder.exists()) {
            folder.mkdir()
        }
        val file = File(folder, DISCOVERY_LOG_FILENAME)
        // FileWriter truncates, so each save replaces the previous file of the same name.
        FileWriter(
            file
        ).use { writer ->
            writer.append(logEntries.toString())
            writer.flush()
        }
        android.util.Log.i(
            TAG,
            "Log file successfully written"
        )
    }

    /** A request body that streams an error log to the server.  */
    inner class ErrorBody(private val entries: List<String>) : RequestBody() {
        override fun contentType(): MediaType? {
            return MultipartBody.FORM
        }

        /**
         * Entries go out as UTF-8, each followed by a newline, so entries a and b become "a\nb\n".
         */
        override fun writeTo(sink: BufferedSink) {
            var outStream: ByteArrayOutputStream? = null
            var inStream: ByteArrayInputStream? = null
            var source: Source? = null
            try {
                // Preparing input stream for log data.
                outStream = ByteArrayOutputStream()
                for (entry in entries) {
                    outStream.write(entry.toByteArray(Charsets.UTF_8))
                    outStream.write("\n".toByteArray(Charsets.UTF_8))
                }
                inStream = ByteArrayInputStream(outStream.toByteArray())
                source = inStream.source()
                sink.writeAll(source)
            } finally {
                source?.closeQuietly()
                outStream?.closeQuietly()
                inStream?.closeQuietly()
            }
        }
    }

    companion object {
        /** Debug tag for this class.  */
        private const val TAG = "PrinterDiscoveryLog"
    }
}
