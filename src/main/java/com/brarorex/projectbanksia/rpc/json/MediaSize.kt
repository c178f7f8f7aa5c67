/*
 * Decodes a paper size given in microns and converts it to Android's MediaSize, which takes its
 * dimensions in thousandths of an inch.
 */
package com.brarorex.projectbanksia.rpc.json

import android.print.PrintAttributes
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlin.math.roundToInt

/**
 * Converting mils to microns multiplies by 25.4 and rounds, so 8500 gives 215900; toMils does the
 * reverse, so 210000 gives 8268.
 */
fun Int.toMicrons(): Int = (this.toDouble() * 25400 / 1000).roundToInt()
fun Int.toMils(): Int = (this.toDouble() * 1000 / 25400).roundToInt()

@JsonIgnoreProperties(ignoreUnknown = true)
class MediaSize @JsonCreator constructor(
        @JsonProperty("heightMicrons") private val heightMicrons: Int,
        @JsonProperty("widthMicrons") private val widthMicrons: Int,
        @JsonProperty("name") private val name: String,
        @JsonProperty("customDisplayName") private val displayName: String?,
        @JsonProperty("isDefault") val isDefault: Boolean
        ) {
    fun toAndroidMediaSize(): PrintAttributes.MediaSize {
        // A null or empty custom display name falls back to the name, which also serves as the
        // size's ID.
        val label = if (displayName.isNullOrEmpty()) name else displayName
        return PrintAttributes.MediaSize(name, label, widthMicrons.toMils(), heightMicrons.toMils())
    }

    override fun toString(): String {
        return "name: [$name], customName: [$displayName], default: [$isDefault], dimensions: [${widthMicrons}x$heightMicrons]"
    }
}
