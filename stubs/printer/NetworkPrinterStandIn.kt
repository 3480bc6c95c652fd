// Stand-in for a network ESC/POS printer (raw TCP, port 9100 on a real one): a printer is a device,
// so this plain loopback listener takes the connections NetworkPrinter opens, one per print job, and
// records the bytes each one sends. Point the app's printer IP/port at 127.0.0.1:port.
package stubs

import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

class NetworkPrinterStandIn {
    private lateinit var socket: ServerSocket
    private val unread = LinkedBlockingQueue<ByteArray>()

    private val received = CopyOnWriteArrayList<ByteArray>()

    /** Every job received so far, one byte array per connection, in order. */
    val jobs: List<ByteArray> get() = received.toList()

    val port: Int get() = socket.localPort

    fun start(): NetworkPrinterStandIn = apply {
        socket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        thread(isDaemon = true, name = "printer-stand-in") {
            while (true) {
                val client = try { socket.accept() } catch (e: IOException) { break }
                // A job ends when the app closes its socket.
                val bytes = client.use { runCatching { it.getInputStream().readBytes() }.getOrNull() }
                if (bytes != null) { received += bytes; unread.put(bytes) }
            }
        }
    }

    /** Waits for the next job not yet returned by this call; null if none arrives in time. */
    fun nextJob(timeoutMs: Long = 5_000): ByteArray? = unread.poll(timeoutMs, TimeUnit.MILLISECONDS)

    /** [nextJob] decoded one byte per char (ISO-8859-1), so text and ESC/POS codes both show. */
    fun nextJobText(timeoutMs: Long = 5_000): String? = nextJob(timeoutMs)?.toString(Charsets.ISO_8859_1)

    fun stop() = socket.close()
}
