/*
 * Holds a printer's server URL and name, which are parsed from, or formatted back to, one string
 * joined by a separator.
 */
package com.brarorex.projectbanksia

class PrinterId {
    val printerName: String
    val serverURL: String

    // A printer id has the form <serverURL>$__pc__$<printerName>
    constructor(printerId: String) {
        // Example: "srv$__pc__$Lab" gives printerName "Lab"; stripping that suffix and then the
        // separator leaves serverURL "srv".
        val index = printerId.indexOf(PRINTER_ID_SEPARATOR) + PRINTER_ID_SEPARATOR.length
        printerName = printerId.substring(index)
        serverURL = printerId.removeSuffix(printerName).replace(PRINTER_ID_SEPARATOR, "", false)
    }

    constructor(printerName: String, serverURL: String) {
        this.printerName = printerName
        this.serverURL = serverURL
    }

    override fun toString(): String {
        return String.format("%s%s%s", serverURL, PRINTER_ID_SEPARATOR, printerName)
    }

    companion object {
        private const val PRINTER_ID_SEPARATOR = "\$__pc__\$"
    }
}
