/*
 * Converts a printer's capabilities, as decoded from server JSON, into an Android
 * PrinterCapabilitiesInfo. toAndroidCapabilities creates one builder for the given printer ID and
 * passes it through four helpers in turn, which add media sizes, resolutions, color modes and
 * duplex modes. Entries whose conversion throws IllegalArgumentException are logged and skipped
 * rather than failing the whole printer.
 */
package com.brarorex.projectbanksia.rpc.json

import android.annotation.TargetApi
import android.os.Build
import android.print.PrintAttributes
import android.print.PrinterCapabilitiesInfo
import android.print.PrinterId
import android.util.Log
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

const val TAG = "Capabilities"

@JsonIgnoreProperties(ignoreUnknown = true)
class Capabilities @JsonCreator constructor(
        @JsonProperty("mediaSizes") private val mediaSizes: List<MediaSize>,
        @JsonProperty("resolutions") val resolutions: Set<Resolution>,
        @JsonProperty("color") private var colorModes: Set<ColorMode>?,
        @JsonProperty("duplex") private var duplexModes: Set<DuplexMode>?) {

    /**
     * Null color or duplex lists become empty sets here, so the later !! dereferences cannot
     * throw; an empty set then means monochrome only and no duplex.
     */
    init {
        colorModes = colorModes ?: HashSet()
        duplexModes = duplexModes ?: HashSet()
    }

    /**
     * Exactly one media size is marked as the default: the first valid one flagged isDefault, or
     * else the first valid one of all. For example, defaults [A4, Letter] and others [A3] give A4
     * as the default, with A3 and then Letter as the rest.
     */
    private fun addMediaSizes(builder: PrinterCapabilitiesInfo.Builder) {
        val defaultSizes = ArrayList<PrintAttributes.MediaSize>()
        val otherMediaSizes = ArrayList<PrintAttributes.MediaSize>()

        mediaSizes.forEach {
            try {
                val size = it.toAndroidMediaSize()
                if (it.isDefault) {
                    defaultSizes.add(size)
                } else {
                    otherMediaSizes.add(size)
                }
            } catch (e: IllegalArgumentException) {
                Log.w(TAG, "invalid default media size detected: [$it]", e)
            }
        }
        // With no valid sizes, the builder is left without any media size.
        if (defaultSizes.isEmpty() && otherMediaSizes.isEmpty()) {
            Log.e(TAG, "no valid media sizes found")
            return
        }
        if (defaultSizes.isEmpty()) {
            // no default candidates, just pick the first one
            val defaultSize = otherMediaSizes.removeAt(0)
            defaultSizes.add(defaultSize)
            Log.w(TAG, "no valid default media sizes found, using [${defaultSize.id}]")
        }
        otherMediaSizes.addAll(defaultSizes.drop(1))

        builder.addMediaSize(defaultSizes.first(), true)
        otherMediaSizes.forEach { builder.addMediaSize(it, false) }
    }

    private fun addResolutions(builder: PrinterCapabilitiesInfo.Builder) {
        val androidResolutions = ArrayList<PrintAttributes.Resolution>()

        resolutions.forEach {
            try {
                androidResolutions.add(it.toAndroidResolution())
            } catch (e: IllegalArgumentException) {
                Log.w(TAG, "invalid resolution size detected: [$it]", e)
            }
        }
        if (androidResolutions.isEmpty()) {
            Log.e(TAG, "no valid resolutions found")
            return
        }

        // The server sends no default flag for resolutions, so the first valid one in the set's
        // iteration order becomes the default.
        val defaultResolution = androidResolutions.first()
        val otherResolutions = androidResolutions.drop(1)

        builder.addResolution(defaultResolution, true)
        otherResolutions.forEach { builder.addResolution(it, false) }
    }

    private fun setColorModes(builder: PrinterCapabilitiesInfo.Builder) {
        // Color is offered only if STANDARD_COLOR is listed, and then it is also the default, with
        // monochrome as an option; otherwise monochrome is the only mode.
        if (supportColor()) {
            builder.setColorModes(
                PrintAttributes.COLOR_MODE_COLOR or PrintAttributes.COLOR_MODE_MONOCHROME,
                PrintAttributes.COLOR_MODE_COLOR
            )
        } else {
            builder.setColorModes(
                PrintAttributes.COLOR_MODE_MONOCHROME,
                PrintAttributes.COLOR_MODE_MONOCHROME
            )
        }
    }

    @TargetApi(23)
    private fun setDuplexModes(builder: PrinterCapabilitiesInfo.Builder) {
        // Duplex modes are set only on API 23 and later; below that the builder gets no duplex
        // setting.
        if (Build.VERSION.SDK_INT >= 23) {
            var supported = PrintAttributes.DUPLEX_MODE_NONE
            var defaultMode = PrintAttributes.DUPLEX_MODE_NONE
            if (duplexModes!!.contains(DuplexMode.SHORT_EDGE)) {
                supported = supported or PrintAttributes.DUPLEX_MODE_SHORT_EDGE
                defaultMode = PrintAttributes.DUPLEX_MODE_SHORT_EDGE
            }
            // This check runs after SHORT_EDGE, so LONG_EDGE wins the default. {SHORT_EDGE,
            // LONG_EDGE} gives supported NONE|SHORT|LONG with LONG_EDGE as the default; with
            // neither, only NONE is offered.
            if (duplexModes!!.contains(DuplexMode.LONG_EDGE)) {
                supported = supported or PrintAttributes.DUPLEX_MODE_LONG_EDGE
                defaultMode = PrintAttributes.DUPLEX_MODE_LONG_EDGE
            }
            builder.setDuplexModes(supported, defaultMode)
        }
    }

    private fun supportColor(): Boolean {
        return colorModes!!.contains(ColorMode.STANDARD_COLOR)
    }

    fun toAndroidCapabilities(id: PrinterId): PrinterCapabilitiesInfo {
        Log.d(TAG, "begin reading printer capabilities for [${id.localId}]")
        return PrinterCapabilitiesInfo.Builder(id).apply {
            addMediaSizes(this)
            addResolutions(this)
            setColorModes(this)
            setDuplexModes(this)
        }.build()
    }
}
