package com.gallerio.app.data.repository

import com.gallerio.app.data.local.InvoiceLineItem
import com.gallerio.app.data.local.PurchaseInvoice
import kotlinx.coroutines.flow.Flow

/**
 * Records supplier (purchase) invoices. A cash purchase also records a matching supplier payment;
 * voiding marks the invoice as "VOID".
 */
interface PurchaseInvoiceRepository {
    fun observeAll(): Flow<List<PurchaseInvoice>>
    fun observeForSupplier(supplierId: String): Flow<List<PurchaseInvoice>>
    /**
     * "CASH" also records a matching supplier payment. Any other purchaseType is credit.
     */
    suspend fun create(supplierId: String, invoiceNo: String?, invoiceDate: Long, dueDate: Long, items: List<InvoiceLineItem>, purchaseType: String = "CREDIT"): PurchaseInvoice
    suspend fun void(id: String)
}
