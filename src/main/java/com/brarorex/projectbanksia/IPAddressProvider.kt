/*
 * Reads the Wi-Fi IPv4 address and formats it as dotted text, returning an empty string if it
 * cannot be converted.
 */
package com.brarorex.projectbanksia

import android.net.wifi.WifiManager
import android.util.Log

import java.math.BigInteger
import java.net.InetAddress
import java.net.UnknownHostException
import java.nio.ByteOrder

class IPAddressProvider(private val wifiManager: WifiManager) {

    fun getIpAddress(): String {
        val ipAddress = wifiManager.connectionInfo.ipAddress
        val intAddress = if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) Integer.reverseBytes(ipAddress) else ipAddress
        val byteAddress = BigInteger.valueOf(intAddress.toLong()).toByteArray()
        var ipAddressText = ""
        try {
            ipAddressText = InetAddress.getByAddress(byteAddress).hostAddress
        } catch (e: UnknownHostException) {
            Log.e(TAG, "Unable to get host address.")
        }
        return ipAddressText
    }

    companion object {
        private const val TAG = "IPAddressProvider"
    }
}
