/*
 * Room entity for a supplier's purchase invoice with its line items; syncStatus starts PENDING
 * unless set, so getPending picks new rows up.
 */
package com.gallerio.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "purchase_invoices")
data class PurchaseInvoice(
    @PrimaryKey val id: String,
    val tenantId: String,
    val supplierId: String,
    val invoiceNo: String,
    val invoiceDate: Long,
    val dueDate: Long,
    val items: List<InvoiceLineItem>,
    val totalAmount: Double,
    val purchaseType: String = "CREDIT",
    val status: String = "ACTIVE",
    val syncStatus: String = "PENDING",
    val updatedAt: Long = 0,
)
