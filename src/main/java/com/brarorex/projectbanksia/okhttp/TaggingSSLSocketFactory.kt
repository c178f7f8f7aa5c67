/*
 * Wraps another SSL socket factory so that each socket it hands out is first tagged with Android's
 * TrafficStats, letting network use be attributed by the calling thread's current stats tag. Every
 * createSocket overload passes its arguments unchanged to the delegate and sends the result
 * through one private helper that applies the tag.
 */
package com.brarorex.projectbanksia.okhttp

import android.net.TrafficStats

import java.net.InetAddress
import java.net.Socket
import java.net.SocketException

import javax.net.ssl.SSLSocketFactory

/**
 * Wraps an [SSLSocketFactory] and tags every socket it creates with [TrafficStats].
 */
class TaggingSSLSocketFactory(private val delegate: SSLSocketFactory) : SSLSocketFactory() {

    /**
     * Plain client socket; both the connection and the handshake setup are left to the delegate,
     * and tagging happens only after it returns.
     */
    @Throws(SocketException::class)
    override fun createSocket(host: String, port: Int): Socket = tagSocket { delegate.createSocket(host, port) }

    @Throws(SocketException::class)
    override fun createSocket(host: String?, port: Int, remoteAddress: InetAddress?, remotePort: Int): Socket =
        tagSocket { delegate.createSocket(host, port, remoteAddress, remotePort) }

    @Throws(SocketException::class)
    override fun createSocket(address: InetAddress, port: Int): Socket =
        tagSocket { delegate.createSocket(address, port) }

    @Throws(SocketException::class)
    override fun createSocket(
        address: InetAddress,
        port: Int,
        localAddress: InetAddress,
        localPort: Int
    ): Socket = tagSocket { delegate.createSocket(address, port, localAddress, localPort) }

    @Throws(SocketException::class)
    override fun createSocket(): Socket = tagSocket { delegate.createSocket() }

    /**
     * Layers TLS over an already connected socket; the tag is applied to the returned layered
     * socket, not to the one passed in.
     */
    @Throws(SocketException::class)
    override fun createSocket(socket: Socket, host: String, port: Int, autoClose: Boolean): Socket =
        tagSocket { delegate.createSocket(socket, host, port, autoClose) }

    /**
     * Takes the creation as a lambda so that every overload shares one tagging step; if the
     * delegate throws, nothing is tagged and the exception propagates.
     */
    @Throws(SocketException::class)
    private fun tagSocket(socketFactory: () -> Socket): Socket = socketFactory().also {
        TrafficStats.tagSocket(it)
    }

    /**
     * Cipher suite queries open no socket, so they go straight to the delegate untagged.
     */
    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites
}
