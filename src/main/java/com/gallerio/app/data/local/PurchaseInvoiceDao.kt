/*
 * Room access to purchase_invoices scoped by tenant, with lists sorted newest invoice first;
 * observed Flows re-emit on table changes, and getPending plus markSynced drive uploads.
 */
package com.gallerio.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface PurchaseInvoiceDao {
    /**
     * REPLACE overwrites any row with the same id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(invoice: PurchaseInvoice)

    @Update
    suspend fun update(invoice: PurchaseInvoice)

    /**
     * Writes the whole list in one transaction, with each row replacing any existing row that has
     * the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(invoices: List<PurchaseInvoice>)

    @Query("SELECT * FROM purchase_invoices WHERE tenantId = :tenantId ORDER BY invoiceDate DESC")
    fun observeAll(tenantId: String): Flow<List<PurchaseInvoice>>

    /**
     * Unlike observeAll, this also filters by supplierId; an unknown supplier yields an empty
     * list.
     */
    @Query("SELECT * FROM purchase_invoices WHERE tenantId = :tenantId AND supplierId = :supplierId ORDER BY invoiceDate DESC")
    fun observeForSupplier(tenantId: String, supplierId: String): Flow<List<PurchaseInvoice>>

    /**
     * Returns null when the id is missing or belongs to another tenant.
     */
    @Query("SELECT * FROM purchase_invoices WHERE id = :id AND tenantId = :tenantId")
    suspend fun getById(id: String, tenantId: String): PurchaseInvoice?

    @Query("SELECT * FROM purchase_invoices WHERE tenantId = :tenantId AND syncStatus = 'PENDING'")
    suspend fun getPending(tenantId: String): List<PurchaseInvoice>

    /**
     * Marks a pushed row SYNCED with the server's updatedAt, but only while it still holds the
     * pushed updatedAt: an edit saved during the push is neither overwritten nor marked synced.
     */
    @Query("UPDATE purchase_invoices SET syncStatus = 'SYNCED', updatedAt = :serverUpdatedAt WHERE id = :id AND updatedAt = :pushedUpdatedAt")
    suspend fun markSynced(id: String, pushedUpdatedAt: Long, serverUpdatedAt: Long)
}
