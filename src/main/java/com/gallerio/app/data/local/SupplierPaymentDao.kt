package com.gallerio.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface SupplierPaymentDao {

    /**
     * REPLACE overwrites any row with the same id, so saving a payment again still leaves a single
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(payment: SupplierPayment)

    @Update
    suspend fun update(payment: SupplierPayment)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(payments: List<SupplierPayment>)

    @Query("SELECT * FROM supplier_payments WHERE id = :id AND tenantId = :tenantId")
    suspend fun getById(id: String, tenantId: String): SupplierPayment?

    @Query("SELECT * FROM supplier_payments WHERE supplierId = :supplierId AND tenantId = :tenantId ORDER BY date DESC")
    fun observeForSupplier(tenantId: String, supplierId: String): Flow<List<SupplierPayment>>

    /**
     * PENDING, NEW and UPDATED all count as unsynced; rows with any other syncStatus are left out.
     */
    @Query("SELECT * FROM supplier_payments WHERE syncStatus IN ('PENDING','NEW','UPDATED') AND tenantId = :tenantId")
    suspend fun getPending(tenantId: String): List<SupplierPayment>

    /**
     * Marks a pushed row SYNCED with the server's updatedAt, but only while it still holds the
     * pushed updatedAt: an edit saved during the push is neither overwritten nor marked synced.
     */
    @Query("UPDATE supplier_payments SET syncStatus = 'SYNCED', updatedAt = :serverUpdatedAt WHERE id = :id AND updatedAt = :pushedUpdatedAt")
    suspend fun markSynced(id: String, pushedUpdatedAt: Long, serverUpdatedAt: Long)
}
