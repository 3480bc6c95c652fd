package com.gallerio.app.ui.viewmodel

import com.gallerio.app.data.repository.BluetoothPrinterSelection

/** The bill-printer and kitchen-printer Bluetooth selections, held together. */
data class BluetoothPrinterSelections(
    val bill: BluetoothPrinterSelection? = null,
    val kitchen: BluetoothPrinterSelection? = null,
)
