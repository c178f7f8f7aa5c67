/*
 * Holds a server's host and port as a pair compared by value.
 */
package com.brarorex.projectbanksia

data class ManagedServer(val host: String, val port:Int)
