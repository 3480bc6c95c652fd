/*
 * Room entity holding one settings row per tenant, since tenantId is the primary key: business
 * identity, tax and currency, receipt text, kitchen and bill printer addresses, and feature
 * switches. A new row starts PENDING with updatedAt 0 until a push marks it SYNCED.
 */
package com.gallerio.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every field except tenantId and businessName has a default, so a row can be built from those two
 * alone.
 */
@Entity(tableName = "settings")
data class Settings(
    @PrimaryKey val tenantId: String,
    val businessName: String,
    val taxRatePercent: Double = 0.0,
    val currencySymbol: String = "₹",
    val address: String? = null,
    val phone: String? = null,
    val gstin: String? = null,
    val fssai: String? = null,
    val receiptFooterText: String? = null,
    val kitchenPrinterIp: String? = null,
    val kitchenPrinterPort: Int = 9100,
    val billPrinterIp: String? = null,
    val billPrinterPort: Int = 9100,
    val paperWidthMm: Int = 58,
    val billNumberResetMode: String = "NEVER",
    val tablesDisabled: Boolean = false,
    val kotDisabled: Boolean = false,
    val lineDiscountDisabled: Boolean = false,
    val billPrintFormat: Int = 1,
    val printPreviewEnabled: Boolean = false,
    val twoLinePrintEnabled: Boolean = false,
    val syncStatus: String = "PENDING",
    val updatedAt: Long = 0
)
