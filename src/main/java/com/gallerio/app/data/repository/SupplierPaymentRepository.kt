package com.gallerio.app.data.repository

import com.gallerio.app.data.local.SupplierPayment

import kotlinx.coroutines.flow.Flow

/**
 * Repository for supplier payment records.
 */
interface SupplierPaymentRepository {

    /**
     * Returned as a Flow so the list can be collected and re-rendered as payments are recorded.
     */
    fun observeForSupplier(supplierId: String): Flow<List<SupplierPayment>>

    /**
     * Records a payment to a supplier against the given invoice.
     */
    suspend fun record(
        supplierId: String,
        invoiceId: String?,
        amount: Double,
        date: Long,
        mode: String,
        notes: String,
    ): SupplierPayment
}
