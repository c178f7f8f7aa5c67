/*
 * Two-sided printing modes a printer may report in its capabilities.
 */
package com.brarorex.projectbanksia.rpc.json

enum class DuplexMode { NO_DUPLEX, LONG_EDGE, SHORT_EDGE }
