package com.gallerio.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only id is the key, so billNumber may repeat. New rows default to status COMPLETED and
 * syncStatus PENDING. That puts them in item sales totals and in BillDao.getPending until one of
 * those values changes.
 */
@Entity(tableName = "bills")
data class Bill(
    @PrimaryKey val id: String,
    val tenantId: String,
    val billNumber: Int,
    val employeeId: String?,
    val subtotal: Double,
    val taxAmount: Double,
    val discountAmount: Double,
    val totalAmount: Double,
    val paymentMode: String,
    val status: String = "COMPLETED",
    val createdAt: Long,
    val syncStatus: String = "PENDING",
    val updatedAt: Long = 0,
    val serverBillNo: String? = null,
    /**
     * Itemized payment split. Each entry describes how much of the bill
     * was collected via a specific payment mode. Null when no split was recorded.
     */
    val paymentSplits: List<PaymentSplit>? = null,
    /** Order type captured at checkout; null when none was recorded. */
    val orderType: String? = null,
    /** Who voided this bill; null when not voided. */
    val voidedByEmployeeId: String? = null,
    val voidedByName: String? = null,
    /** Free-text reason captured at void time. */
    val voidReason: String? = null,
    /** Epoch millis when the void was set; null when not voided. */
    val voidedAt: Long? = null,
    /** Whether the void notice has been acknowledged. Defaults to `true`. */
    val voidAcknowledged: Boolean = true
)
