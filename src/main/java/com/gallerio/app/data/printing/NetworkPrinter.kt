/*
 * Sends raw bytes to a TCP host and port over one connection, and wraps any failure, including the
 * five-second connect timeout, in NetworkPrintException.
 */
package com.gallerio.app.data.printing

import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket

private const val CONNECT_TIMEOUT_MS = 5000

/**
 * Prints raw ESC/POS bytes to a network printer over raw TCP.
 */
object NetworkPrinter {

    fun printRaw(ip: String, port: Int, bytes: ByteArray) {
        try {
            // use closes the socket after the flush, or on any exception, before the catch
            // rethrows.
            Socket().use { socket ->
                socket.connect(InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS)
                val out: OutputStream = socket.getOutputStream()
                out.write(bytes)
                out.flush()
            }
        } catch (e: Exception) {
            throw NetworkPrintException("Couldn't reach printer at $ip:$port", e)
        }
    }
}
