package com.gallerio.app.data.printing

/**
 * A Bluetooth printer as exposed to KT POS - the name shown in the UI and the MAC to connect to. This
 * deliberately does not mirror [android.bluetooth.BluetoothDevice].
 */
data class BtPrinterDevice(
    val name: String,
    val mac: String
)
