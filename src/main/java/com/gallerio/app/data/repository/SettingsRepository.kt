/*
 * Exposes the stored settings as a flow that may emit null, and updates them in separate groups:
 * business and receipt details, bill print format, network printer addresses with paper width, and
 * single on/off switches for tables, KOT, line discounts, print preview and two-line printing.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.Settings
import kotlinx.coroutines.flow.Flow

interface SettingsRepository {
    fun observe(): Flow<Settings?>
    suspend fun update(
        businessName: String,
        taxRatePercent: Double,
        currencySymbol: String,
        address: String?,
        phone: String?,
        gstin: String?,
        fssai: String?,
        receiptFooterText: String?,
        billNumberResetMode: String,
    )
    suspend fun updateBillPrintFormat(format: Int)
    /**
     * Kitchen and bill printers are set together in one call, where each IP may be null but each
     * port must always be given.
     */
    suspend fun updatePrinters(
        kitchenPrinterIp: String?,
        kitchenPrinterPort: Int,
        billPrinterIp: String?,
        billPrinterPort: Int,
        paperWidthMm: Int,
    )
    suspend fun updateTablesDisabled(disabled: Boolean)
    suspend fun updateKotDisabled(disabled: Boolean)
    suspend fun updateLineDiscountDisabled(disabled: Boolean)
    suspend fun updatePrintPreviewEnabled(enabled: Boolean)

    /** Toggles the two-line layout for printed tickets. */
    suspend fun updateTwoLinePrintEnabled(enabled: Boolean)
}
