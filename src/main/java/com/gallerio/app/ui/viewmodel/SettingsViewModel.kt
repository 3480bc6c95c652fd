/*
 * Backs the settings screen by exposing stored settings and sync status as flows that stay shared
 * while a collector is subscribed. Each edit goes to the settings repository in its own
 * viewModelScope coroutine. Bill and kitchen Bluetooth printer choices are held as a snapshot flow
 * that is reloaded from the printer repository after every store or clear. Discovery results sit
 * in a separate flow guarded by a scanning flag. Pairing bonds the device first and only then
 * stores the choice, reloads the snapshot and empties the scan list, while test prints report back
 * through callbacks instead of flows.
 */
package com.gallerio.app.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallerio.app.data.local.Settings
import com.gallerio.app.data.printing.BluetoothPrinterScanner
import com.gallerio.app.data.printing.BtPrinterDevice
import com.gallerio.app.data.printing.PrinterDiagnostics
import com.gallerio.app.data.repository.BluetoothPrinterSelection
import com.gallerio.app.data.repository.PrinterRepository
import com.gallerio.app.data.repository.PrinterRole
import com.gallerio.app.data.repository.SettingsRepository
import com.gallerio.app.data.sync.SyncEngine
import com.gallerio.app.data.sync.SyncState
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Hilt supplies the application context, which is passed to the scanner and diagnostics helpers in
 * place of any screen context.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val repository: SettingsRepository,
    private val printerRepository: PrinterRepository,
    private val syncEngine: SyncEngine,
) : ViewModel() {

    // Settings observed from the repository.
    val settings: StateFlow<Settings?> =
        repository.observe().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    // Live sync status.
    val syncState: StateFlow<SyncState> =
        syncEngine.state.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SyncState())

    /**
     * Always replaced as a whole by refreshBluetoothPrinters. It holds a default
     * BluetoothPrinterSelections until the first load finishes.
     */
    private val _bluetoothPrinters = MutableStateFlow(BluetoothPrinterSelections())
    /** Bill + kitchen Bluetooth printer selections. */
    val bluetoothPrinters: StateFlow<BluetoothPrinterSelections> = _bluetoothPrinters.asStateFlow()

    private val _scannedBtDevices = MutableStateFlow<List<BtPrinterDevice>>(emptyList())
    /** Printer hardware found by the most recent [scanForNewBluetoothDevices] run. */
    val scannedBtDevices: StateFlow<List<BtPrinterDevice>> = _scannedBtDevices.asStateFlow()

    /**
     * Set only inside scanForNewBluetoothDevices, which also reads it to reject a scan while one
     * is already running.
     */
    private val _scanningBt = MutableStateFlow(false)
    val scanningBt: StateFlow<Boolean> = _scanningBt.asStateFlow()

    /** Bluetooth permissions the UI should request before scanning/connecting. */
    val bluetoothScanPermissions: Array<String> = listOfNotNull(
        BluetoothPrinterScanner.scanPermission,
        BluetoothPrinterScanner.connectPermission,
    ).toTypedArray()

    init {
        // The saved printer choices are loaded once at construction. The two stateIn flows above
        // start only when something collects them.
        refreshBluetoothPrinters()
    }

    private fun refreshBluetoothPrinters() {
        viewModelScope.launch {
            // Both roles are read before one assignment, so collectors see the bill and kitchen
            // choices change together, never just one of them.
            _bluetoothPrinters.value = BluetoothPrinterSelections(
                printerRepository.getBluetoothPrinter(PrinterRole.BILL),
                printerRepository.getBluetoothPrinter(PrinterRole.KITCHEN),
            )
        }
    }

    fun forceSync() {
        // Fire-and-forget, so the progress and outcome of the sync show up only through syncState.
        viewModelScope.launch { syncEngine.syncNow() }
    }

    fun save(
        businessName: String,
        taxRatePercent: Double,
        currencySymbol: String,
        address: String?,
        phone: String?,
        gstin: String?,
        fssai: String?,
        receiptFooterText: String?,
        billNumberResetMode: String,
    ) {
        // A blank business name drops the whole save, every other field included, and nothing
        // reports it to the caller.
        if (businessName.isBlank()) return
        viewModelScope.launch {
            // Text is trimmed, and empty optional fields are stored as null instead of an empty
            // string. For example, an address of "  " becomes null and a currency of "  " becomes
            // "₹". The tax rate and reset mode are passed on unchecked.
            repository.update(
                businessName.trim(),
                taxRatePercent,
                currencySymbol.trim().ifBlank { "₹" },
                address?.trim()?.takeIf { it.isNotEmpty() },
                phone?.trim()?.takeIf { it.isNotEmpty() },
                gstin?.trim()?.takeIf { it.isNotEmpty() },
                fssai?.trim()?.takeIf { it.isNotEmpty() },
                receiptFooterText?.trim()?.takeIf { it.isNotEmpty() },
                billNumberResetMode,
            )
        }
    }

    fun savePrinters(
        kitchenPrinterIp: String,
        kitchenPrinterPort: Int,
        billPrinterIp: String,
        billPrinterPort: Int,
        paperWidthMm: Int,
    ) {
        viewModelScope.launch {
            // Blank IPs become null, while ports and paper width are forwarded without any range
            // check.
            repository.updatePrinters(
                kitchenPrinterIp.trim().takeIf { it.isNotBlank() },
                kitchenPrinterPort,
                billPrinterIp.trim().takeIf { it.isNotBlank() },
                billPrinterPort,
                paperWidthMm,
            )
        }
    }

    /** Stores whether tables are disabled. */
    fun setTablesDisabled(disabled: Boolean) {
        viewModelScope.launch { repository.updateTablesDisabled(disabled) }
    }

    /** Stores whether KOT is disabled. */
    fun setKotDisabled(disabled: Boolean) {
        viewModelScope.launch { repository.updateKotDisabled(disabled) }
    }

    /** Stores whether line-item discount is disabled. */
    fun setLineDiscountDisabled(disabled: Boolean) {
        viewModelScope.launch { repository.updateLineDiscountDisabled(disabled) }
    }

    /** Stores the bill print format. */
    fun setBillPrintFormat(format: Int) {
        viewModelScope.launch { repository.updateBillPrintFormat(format) }
    }

    /** Stores whether the bill print preview is enabled. */
    fun setPrintPreviewEnabled(enabled: Boolean) {
        viewModelScope.launch { repository.updatePrintPreviewEnabled(enabled) }
    }

    /** Stores whether two-line print layout is enabled. */
    fun setTwoLinePrintEnabled(enabled: Boolean) {
        viewModelScope.launch { repository.updateTwoLinePrintEnabled(enabled) }
    }

    /** Sends a test slip to the given printer; reports success or a diagnostic failure via [onResult]. */
    fun testPrint(ip: String, port: Int, label: String, onResult: (PrintTestResult) -> Unit) {
        viewModelScope.launch {
            val result = printerRepository.testPrint(ip, port, label)
            // A Result runs either its success or its failure branch, so onResult is called once
            // per test.
            result.onSuccess { onResult(PrintTestResult("Test print sent.")) }
            result.onFailure { error ->
                val details = PrinterDiagnostics.format(
                    appContext,
                    label,
                    "$ip:$port",
                    error,
                )
                // The short message falls back to a generic text when the error has none. The
                // details string is built from the label, the target written as ip and port joined
                // by a colon, and the error.
                onResult(PrintTestResult(error.message ?: "Test print failed.", details))
            }
        }
    }

    /** Paired (bonded) devices available as Bluetooth printer choices. */
    fun bondedBluetoothDevices(): List<BtPrinterDevice> = BluetoothPrinterScanner.bondedDevices(appContext)

    /** Whether the phone's Bluetooth radio is switched on. */
    val isBluetoothOn: Boolean get() = BluetoothPrinterScanner.isBluetoothOn(appContext)

    /** Stores [device] as the Bluetooth printer for [role]. */
    fun chooseBluetoothPrinter(role: PrinterRole, device: BtPrinterDevice) {
        viewModelScope.launch {
            printerRepository.setBluetoothPrinter(
                role,
                BluetoothPrinterSelection(name = device.name, mac = device.mac),
            )
            // Reloads the snapshot after the store so that bluetoothPrinters shows the new choice.
            // The reload runs in its own coroutine.
            refreshBluetoothPrinters()
        }
    }

    /** Discovers printer hardware not yet bonded and lists it in [scannedBtDevices]. */
    fun scanForNewBluetoothDevices() {
        // A repeated call while a scan is in progress is ignored and does not restart discovery.
        if (_scanningBt.value) return
        viewModelScope.launch {
            _scanningBt.value = true
            // The old results are cleared first, so the list stays empty while discovery runs.
            _scannedBtDevices.value = emptyList()
            try {
                _scannedBtDevices.value = BluetoothPrinterScanner.discoverNewDevices(appContext)
            } finally {
                // The finally block resets the flag even when discovery throws or the coroutine is
                // cancelled, so later scans are not blocked.
                _scanningBt.value = false
            }
        }
    }

    fun clearScannedBluetoothDevices() {
        // Only the list is emptied, and a scan still running will fill it again when discovery
        // returns.
        _scannedBtDevices.value = emptyList()
    }

    /** Bonds [device] with the phone and then stores it as the printer for [role]. */
    fun pairAndChooseBluetoothPrinter(
        role: PrinterRole,
        device: BtPrinterDevice,
        onResult: (String) -> Unit,
    ) {
        viewModelScope.launch {
            val bonded = BluetoothPrinterScanner.bondDevice(appContext, device.mac)
            // When bonding fails, nothing is stored and the scan list is kept so the user can pick
            // the device again.
            if (!bonded) {
                onResult(
                    "Couldn't pair ${device.name}. Try again, or pair it from Android Bluetooth settings.",
                )
                return@launch
            }
            printerRepository.setBluetoothPrinter(
                role,
                BluetoothPrinterSelection(name = device.name, mac = device.mac),
            )
            refreshBluetoothPrinters()
            // The device is bonded now, so it is dropped from the list of unbonded discoveries
            // along with the rest of the scan.
            _scannedBtDevices.value = emptyList()
            onResult("Paired ${device.name}.")
        }
    }

    /** Clears the Bluetooth printer for [role]. */
    fun removeBluetoothPrinter(role: PrinterRole) {
        viewModelScope.launch {
            // The snapshot is reloaded afterwards so that the cleared role shows as empty in
            // bluetoothPrinters.
            printerRepository.clearBluetoothPrinter(role)
            refreshBluetoothPrinters()
        }
    }

    /** Sends a test slip to a Bluetooth printer by MAC. */
    fun testBluetoothPrint(mac: String, label: String, onResult: (PrintTestResult) -> Unit) {
        viewModelScope.launch {
            // Works like testPrint, except the diagnostics name the target by its MAC instead of
            // by ip and port.
            val result = printerRepository.testPrintBluetooth(mac, label)
            result.onSuccess { onResult(PrintTestResult("Test print sent.")) }
            result.onFailure { error ->
                val details = PrinterDiagnostics.format(
                    appContext,
                    label,
                    mac,
                    error,
                )
                onResult(PrintTestResult(error.message ?: "Test print failed.", details))
            }
        }
    }
}
