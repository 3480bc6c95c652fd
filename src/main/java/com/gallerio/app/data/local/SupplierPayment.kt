package com.gallerio.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One recorded payment to a supplier, optionally linked to an invoice
 * through [invoiceId].
 */
@Entity(tableName = "supplier_payments")
data class SupplierPayment(
    @PrimaryKey val id: String,
    val tenantId: String,
    val supplierId: String,
    val invoiceId: String? = null,
    val amount: Double,
    val date: Long,
    val mode: String? = null,
    val notes: String? = null,
    val syncStatus: String = "PENDING",
    val updatedAt: Long = 0L,
)
