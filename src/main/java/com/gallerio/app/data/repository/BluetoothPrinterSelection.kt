package com.gallerio.app.data.repository

/** Selected Bluetooth bill printer, by name and MAC address. */
data class BluetoothPrinterSelection(val name: String, val mac: String)
