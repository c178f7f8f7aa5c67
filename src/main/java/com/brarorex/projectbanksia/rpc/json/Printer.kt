/*
 * Decodes one printer from the server's list and turns it into an Android PrinterInfo with its
 * name, description and converted capabilities.
 */
package com.brarorex.projectbanksia.rpc.json

import android.print.PrinterId
import android.print.PrinterInfo
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.brarorex.projectbanksia.AuthMode

@JsonIgnoreProperties(ignoreUnknown = true)
class Printer @JsonCreator constructor(
        @JsonProperty("name") val name: String,
        @JsonProperty("description") private val description: String,
        @JsonProperty("capabilities") private val capabilities: Capabilities,
        @JsonProperty("authMode") authMode: String
) {
    /**
     * The auth mode string is converted to AuthMode once, when the object is built.
     */
    val authMode: AuthMode = AuthMode.fromString(authMode)

    /**
     * The printer is always reported as idle, and its capabilities are built with the same printer
     * ID.
     */
    fun toAndroidPrinter(printerId: PrinterId): PrinterInfo {
        return PrinterInfo.Builder(printerId, name, PrinterInfo.STATUS_IDLE)
                .setDescription(description)
                .setCapabilities(capabilities.toAndroidCapabilities(printerId))
                .build()
    }
}
