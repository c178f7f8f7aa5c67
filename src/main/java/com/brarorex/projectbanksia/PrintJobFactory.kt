/*
 * Converts an Android print framework job into this app's PrintJob. It maps the framework's
 * attribute bit flags to the app's color and duplex enums, and copies the printer, media size and
 * copy count.
 */
package com.brarorex.projectbanksia

import android.os.Build
import android.print.PrintAttributes
import android.print.PrintJobInfo

import com.brarorex.projectbanksia.rpc.json.ColorMode
import com.brarorex.projectbanksia.rpc.json.DuplexMode
import com.brarorex.projectbanksia.rpc.json.toMicrons

import java.io.InputStream

class PrintJobFactory {

    /**
     * Long edge is tested first, so a value carrying both duplex bits maps to LONG_EDGE. A value
     * with neither bit, such as DUPLEX_MODE_NONE, falls through to NO_DUPLEX.
     */
    private fun toDuplexMode(duplexMode: Int): DuplexMode {
        if ((duplexMode and PrintAttributes.DUPLEX_MODE_LONG_EDGE) != 0) {
            return DuplexMode.LONG_EDGE
        } else if ((duplexMode and PrintAttributes.DUPLEX_MODE_SHORT_EDGE) != 0) {
            return DuplexMode.SHORT_EDGE
        }

        return DuplexMode.NO_DUPLEX
    }

    fun createPrintJob(printDocumentName: String, document: InputStream,
                               jobInfo: PrintJobInfo): PrintJob {
        val defaultColorMode = ColorMode.STANDARD_MONOCHROME
        // Only the color bit matters: a mode with COLOR_MODE_COLOR set gives STANDARD_COLOR, and
        // anything else gives monochrome.
        val colorMode = if ((jobInfo.attributes.colorMode and PrintAttributes.COLOR_MODE_COLOR) != 0)
            ColorMode.STANDARD_COLOR
        else
            defaultColorMode

        val defaultDuplexMode = DuplexMode.NO_DUPLEX
        val duplexMode = when {
            // The duplex attribute exists only from API 23, so older devices always get NO_DUPLEX.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> toDuplexMode(jobInfo.attributes.duplexMode)
            else -> defaultDuplexMode
        }

        // The !! asserts mean a job without a printer id or media size throws NullPointerException
        // here.
        return PrintJob(
                PrinterId(jobInfo.printerId!!.localId),
                printDocumentName,
                document,
                colorMode,
                duplexMode,
                jobInfo.attributes.mediaSize!!.id,
                jobInfo.attributes.mediaSize!!.widthMils.toMicrons(),
                jobInfo.attributes.mediaSize!!.heightMils.toMicrons(),
                jobInfo.copies)
    }
}
