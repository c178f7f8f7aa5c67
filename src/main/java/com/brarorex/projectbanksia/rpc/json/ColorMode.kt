/*
 * Color modes a printer may report in its capabilities JSON.
 */
package com.brarorex.projectbanksia.rpc.json

enum class ColorMode { STANDARD_COLOR, STANDARD_MONOCHROME }
