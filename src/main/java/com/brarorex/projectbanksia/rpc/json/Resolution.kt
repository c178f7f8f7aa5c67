/*
 * Decodes a printer resolution in DPI and converts it to Android's Resolution type.
 */
package com.brarorex.projectbanksia.rpc.json

import android.print.PrintAttributes
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Resolution @JsonCreator constructor(
        @JsonProperty("horizontalDpi") val horizontalDpi: Int,
        @JsonProperty("verticalDpi") val verticalDpi: Int) {
    /**
     * The ID joins both DPI values, so 600 horizontal and 300 vertical give "600x300", which is
     * used as both the ID and the label of the Android resolution.
     */
    private fun toId(): String = "${horizontalDpi}x$verticalDpi"

    fun toAndroidResolution(): PrintAttributes.Resolution {
        val id = toId()
        return PrintAttributes.Resolution(id, id, horizontalDpi, verticalDpi)
    }

    override fun toString(): String {
        return "id: [${toId()}], dimensions: [${horizontalDpi}x$verticalDpi]"
    }
}
