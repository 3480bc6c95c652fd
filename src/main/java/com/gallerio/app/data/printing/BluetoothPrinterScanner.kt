/*
 * Serves the printer settings: check that the radio is on, list bonded devices, discover new ones,
 * and pair. Discovery and pairing each turn system broadcasts into a CompletableDeferred that is
 * awaited with a timeout. Each unregisters its receiver in a finally block. A SecurityException
 * from a missing permission becomes an empty list or false.
 */
package com.gallerio.app.data.printing

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Finds and pairs classic-Bluetooth printers for the printer settings. A missing permission or
 * radio gives an empty list or a failed pairing rather than an exception.
 */
object BluetoothPrinterScanner {
    private const val DISCOVERY_TIMEOUT_MS = 12_000L
    private const val BOND_TIMEOUT_MS = 30_000L

    /**
     * From Android 12, discovery needs BLUETOOTH_SCAN. Earlier releases require fine location for
     * discovery results instead.
     */
    val scanPermission: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        Manifest.permission.BLUETOOTH_SCAN
    } else {
        Manifest.permission.ACCESS_FINE_LOCATION
    }

    /**
     * Null below Android 12, where connecting needs no separate runtime grant.
     */
    val connectPermission: String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Manifest.permission.BLUETOOTH_CONNECT else null

    private fun adapter(context: Context): BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    fun isBluetoothOn(context: Context): Boolean = adapter(context)?.isEnabled == true

    /**
     * With no Bluetooth service or adapter, orEmpty turns the null set into an empty list.
     */
    fun bondedDevices(context: Context): List<BtPrinterDevice> = try {
        adapter(context)?.bondedDevices.orEmpty().map { it.toPrinterDevice() }
    } catch (e: SecurityException) {
        emptyList()
    }

    /** Runs one discovery and returns the devices found that are not bonded yet. */
    suspend fun discoverNewDevices(context: Context): List<BtPrinterDevice> {
        // Returns an empty list at once if there is no adapter or it is switched off.
        val adapter = adapter(context)?.takeIf { it.isEnabled } ?: return emptyList()
        // Keyed by MAC, so a device reported several times appears once, in first-seen order, with
        // the label from its latest report.
        val found = linkedMapOf<String, BtPrinterDevice>()
        val finished = CompletableDeferred<Unit>()
        // Registered before startDiscovery so no early result or finish broadcast is missed.
        val receiver = listen(context, BluetoothDevice.ACTION_FOUND, BluetoothAdapter.ACTION_DISCOVERY_FINISHED) { intent ->
            val device = IntentCompat.getParcelableExtra(intent, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
            // Devices already bonded are skipped, because bondedDevices lists them separately.
            if (intent.action == BluetoothAdapter.ACTION_DISCOVERY_FINISHED) finished.complete(Unit)
            else if (device != null && device.bondState != BluetoothDevice.BOND_BONDED) {
                found[device.address] = device.toPrinterDevice()
            }
        }
        try {
            // If startDiscovery returns false, nothing is awaited and the list is empty. If
            // discovery does not finish within 12 seconds, the devices found so far are returned.
            if (adapter.startDiscovery()) withTimeoutOrNull(DISCOVERY_TIMEOUT_MS) { finished.await() }
        } catch (e: SecurityException) {
            return emptyList()
        } finally {
            // Discovery is cancelled on every exit, including a timeout or cancellation. Otherwise
            // the radio would keep scanning after this call returns.
            runCatching { adapter.cancelDiscovery() }
            context.unregisterReceiver(receiver)
        }
        return found.values.toList()
    }

    /** Pairs with the device at [mac]; true once it is bonded. */
    suspend fun bondDevice(context: Context, mac: String): Boolean {
        // getRemoteDevice throws on a malformed MAC, and runCatching turns that, or a missing
        // adapter, into false.
        val device = runCatching { adapter(context)?.getRemoteDevice(mac) }.getOrNull() ?: return false
        return try {
            // An already bonded device returns true without starting a pairing.
            if (device.bondState == BluetoothDevice.BOND_BONDED) return true
            val bonded = CompletableDeferred<Boolean>()
            val receiver = listen(context, BluetoothDevice.ACTION_BOND_STATE_CHANGED) { intent ->
                val changed = IntentCompat.getParcelableExtra(intent, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
                // The intermediate BOND_BONDING state is ignored. Only a final bonded or none
                // state for this MAC completes the wait.
                when (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)) {
                    BluetoothDevice.BOND_BONDED -> if (changed?.address == mac) bonded.complete(true)
                    BluetoothDevice.BOND_NONE -> if (changed?.address == mac) bonded.complete(false)
                }
            }
            try {
                // && binds tighter than ||, so this means (createBond succeeded and the wait ended
                // bonded) or the device reports bonded now. For example, if the broadcast is
                // missed and the 30 second wait times out, the final bondState check still returns
                // true when pairing did finish.
                device.createBond() &&
                    (withTimeoutOrNull(BOND_TIMEOUT_MS) { bonded.await() } ?: false) ||
                    device.bondState == BluetoothDevice.BOND_BONDED
            } finally {
                context.unregisterReceiver(receiver)
            }
        } catch (e: SecurityException) {
            false
        }
    }

    private fun listen(context: Context, vararg actions: String, onReceive: (Intent) -> Unit): BroadcastReceiver {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = onReceive(intent)
        }
        val filter = IntentFilter().apply { actions.forEach(::addAction) }
        // The receiver is registered on the given context, so each caller must unregister it, as
        // both callers do in finally.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
        return receiver
    }

    private fun BluetoothDevice.toPrinterDevice(): BtPrinterDevice {
        // Reading the name can throw SecurityException without the connect permission. In that
        // case, or when the name is null or blank, the MAC serves as the label.
        val label = runCatching { name }.getOrNull()?.takeIf { it.isNotBlank() } ?: address
        return BtPrinterDevice(name = label, mac = address)
    }
}
