package com.gallerio.app.data.printing

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.os.Build
import androidx.core.content.ContextCompat
import java.io.IOException
import java.io.OutputStream
import java.util.UUID

/**
 * Prints raw ESC/POS bytes to a paired classic-Bluetooth (SPP) POS printer.
 *
 * The techniques used here to make connecting reliable:
 *   - cancel Bluetooth discovery before connecting (it hogs the adapter and makes connect flaky)
 *   - try a reflection-based RFCOMM socket first (bypasses SDP service discovery), falling back to the
 *     documented SPP UUID socket
 *   - 3 connect attempts with backoff, fresh socket each time (a failed connect() can leave a half-open
 *     socket behind)
 *   - 1.5s cooldown between consecutive print jobs
 *   - wait ~300ms after flushing before closing the socket (closing immediately can truncate the last
 *     bytes still transmitting on slow serial links)
 *
 * On API 31+ the BLUETOOTH_CONNECT permission is checked before connecting and reported as a
 * [NetworkPrintException] when missing.
 */
object BluetoothPrinter {

    /** The classic Serial Port Profile UUID - the standard service record RFCOMM printers expose. */
    private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    /**
     * Three attempts allow at most two backoff sleeps, 800 ms then 1600 ms, so a dead printer
     * costs about 2.4 s of waiting plus the connect timeouts.
     */
    private const val CONNECT_ATTEMPTS = 3
    private const val RETRY_BACKOFF_MS = 800L

    /**
     * Guarantees a minimum idle gap between consecutive prints (e.g. a customer receipt followed
     * immediately by a KOT slip).
     */
    private const val INTER_PRINT_COOLDOWN_MS = 1500L

    /**
     * Serializes every Bluetooth print in the process, so a second caller blocks here, including
     * through the cooldown sleep.
     */
    private val printLock = Any()

    @Volatile
    private var lastPrintEndedAt: Long = 0L

    /**
     * Blocks the calling thread with connects and sleeps, and reports every failure as a
     * NetworkPrintException.
     */
    fun printRaw(context: Context, mac: String, bytes: ByteArray) {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
            ?: throw NetworkPrintException("This device has no Bluetooth")

        if (!adapter.isEnabled) {
            throw NetworkPrintException("Bluetooth is turned off - turn it on and try again")
        }

        if (
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
        ) {
            throw NetworkPrintException("Bluetooth permission not granted - open Settings and allow it")
        }

        // An address the adapter rejects fails here, before the lock, so it neither waits for nor
        // starts a cooldown.
        val device: BluetoothDevice = try {
            adapter.getRemoteDevice(mac)
        } catch (e: IllegalArgumentException) {
            throw NetworkPrintException("Saved Bluetooth printer address is invalid ($mac)", e)
        }

        synchronized(printLock) {
            val idleFor = System.currentTimeMillis() - lastPrintEndedAt
            // If the last job ended 400 ms ago, this sleeps 1100 ms. The first print (end time 0)
            // and a clock set backwards give values outside the range, so no sleep.
            if (idleFor in 0 until INTER_PRINT_COOLDOWN_MS) {
                Thread.sleep(INTER_PRINT_COOLDOWN_MS - idleFor)
            }

            try {
                try {
                    if (adapter.isDiscovering) {
                        adapter.cancelDiscovery()
                    }
                } catch (_: SecurityException) {
                    // Best-effort only - this is an optimization, not a correctness requirement.
                }
                connectAndWrite(device, bytes)
            } catch (e: Exception) {
                val deviceLabel = deviceLabel(device, mac)
                throw NetworkPrintException("Couldn't print to Bluetooth printer $deviceLabel", e)
            } finally {
                // Runs on failure too, so a failed job still delays the next print by the
                // cooldown.
                lastPrintEndedAt = System.currentTimeMillis()
            }
        }
    }

    private fun connectAndWrite(device: BluetoothDevice, bytes: ByteArray) {
        var lastError: Exception? = null

        repeat(CONNECT_ATTEMPTS) { attemptIndex ->
            if (attemptIndex > 0) {
                Thread.sleep(RETRY_BACKOFF_MS * attemptIndex) // e.g. 800ms, then 1600ms
            }

            var socket: BluetoothSocket? = null
            try {
                // A new socket on every attempt, because the previous one was closed in finally.
                socket = openReliableRfcommSocket(device)
                socket.connect()

                val stream: OutputStream = socket.outputStream
                stream.write(bytes)
                stream.flush()

                // Give the last bytes time to physically transmit before tearing down the link.
                Thread.sleep(300)
                // Returns from connectAndWrite, since repeat is inline; finally still closes the
                // socket after the 300 ms wait.
                return
            } catch (e: IOException) {
                lastError = e
            } finally {
                try {
                    socket?.close()
                } catch (_: Exception) {
                    // Ignore close failures - the connection is discarded either way.
                }
            }
        }

        // The fallback message is only used if CONNECT_ATTEMPTS is 0.
        throw lastError ?: IOException("Bluetooth print failed")
    }

    /**
     * Tries to open an RFCOMM socket directly (via the hidden createRfcommSocket(int) method) - this
     * avoids relying on Android's SDP-based service discovery. Falls back to the normal, documented
     * SPP-UUID socket if the reflection call or that hidden API isn't available.
     */
    private fun openReliableRfcommSocket(device: BluetoothDevice): BluetoothSocket {
        return try {
            val createRfcomm = device.javaClass.getMethod("createRfcommSocket", Int::class.java)
            createRfcomm.invoke(device, 1) as BluetoothSocket
        } catch (_: Exception) {
            // Reached on any failure of the reflective lookup or invoke, including a wrong return
            // type.
            device.createRfcommSocketToServiceRecord(SPP_UUID)
        }
    }

    private fun deviceLabel(device: BluetoothDevice, mac: String): String {
        return try {
            // The name can be null or need a permission; the MAC is used in both cases.
            device.name ?: mac
        } catch (_: SecurityException) {
            mac
        }
    }
}
