package com.brarorex.projectbanksia.mdns

import android.net.nsd.NsdServiceInfo

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

fun NsdServiceInfo.toUrl(): HttpUrl {
    // Strip the "/" that InetAddress.toString adds (e.g. "/192.0.2.68").
    //
    // Rather naive IPV6 detection, key thing is we don't add brackets
    // to the IPv4 address.
    val address = host.toString().replace("/", "")
    val url = if (address.contains(":")) {
        "https://[$address]:$port"
    } else {
        "https://$address:$port"
    }
    // Throws IllegalArgumentException if the result is not a valid URL.
    return url.toHttpUrl()
}
