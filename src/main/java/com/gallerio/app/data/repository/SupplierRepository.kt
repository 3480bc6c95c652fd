/*
 * Declares supplier data access: the supplier list and a per-supplier balance as flows, plus
 * suspending create and update of supplier records.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.Supplier
import kotlinx.coroutines.flow.Flow

interface SupplierRepository {
    fun observeAll(): Flow<List<Supplier>>
    fun observeBalance(supplierId: String): Flow<Double>
    suspend fun create(
        name: String,
        phone: String?,
        address: String?,
        gstin: String?,
        notes: String?,
    ): Supplier

    suspend fun update(supplier: Supplier)
}
