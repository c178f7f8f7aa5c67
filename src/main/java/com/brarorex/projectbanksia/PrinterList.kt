/*
 * Pairs one discovered print server with the printers it offers.
 */
package com.brarorex.projectbanksia

import com.brarorex.projectbanksia.rpc.json.Printer

data class PrinterList(val server: MobilityPrintServer, val printers: MutableList<Printer>)
