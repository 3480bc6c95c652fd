package com.gallerio.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface BillDao {
    /**
     * REPLACE overwrites the whole row when the id already exists, including sync and void fields.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(bill: Bill)

    @Update
    suspend fun update(bill: Bill)

    @Query("SELECT * FROM bills WHERE id = :id AND tenantId = :tenantId")
    suspend fun getById(id: String, tenantId: String): Bill?

    @Query(
        "SELECT * FROM bills WHERE tenantId = :tenantId " +
        "AND createdAt >= :startMillis AND createdAt < :endMillis " +
        "AND (:employeeId = '' OR employeeId = :employeeId) " +
        "ORDER BY createdAt DESC"
    )
    /**
     * The range is half-open, start inclusive and end exclusive, so adjacent ranges never count a
     * bill twice. An empty employeeId means every employee. A bill with a null employeeId appears
     * only under that empty filter.
     */
    fun observeInRange(
        tenantId: String,
        startMillis: Long,
        endMillis: Long,
        employeeId: String
    ): Flow<List<Bill>>

    /** Reactive count of voided bills whose void has not been acknowledged yet. */
    @Query(
        "SELECT COUNT(*) FROM bills " +
        "WHERE tenantId = :tenantId AND status = 'VOIDED' " +
        "AND voidAcknowledged = 0"
    )
    /**
     * voidAcknowledged is stored as 0 or 1 and defaults to true, so only bills explicitly saved
     * with false are counted.
     */
    fun observeUnacknowledgedVoidCount(tenantId: String): Flow<Int>

    @Query("SELECT * FROM bills WHERE syncStatus = 'PENDING' AND tenantId = :tenantId")
    suspend fun getPending(tenantId: String): List<Bill>

    /**
     * Marks a pushed bill SYNCED with the server's updatedAt and, when the reply has one, its
     * serverBillNo, but only while the row still holds the pushed updatedAt: an edit saved during the
     * push is neither overwritten nor marked synced.
     */
    @Query("UPDATE bills SET syncStatus = 'SYNCED', updatedAt = :serverUpdatedAt, serverBillNo = COALESCE(:serverBillNo, serverBillNo) WHERE id = :id AND updatedAt = :pushedUpdatedAt")
    suspend fun markSynced(id: String, pushedUpdatedAt: Long, serverUpdatedAt: Long, serverBillNo: String?)

    @Query(
        "SELECT * FROM bills WHERE tenantId = :tenantId " +
        "ORDER BY createdAt DESC LIMIT :limit"
    )
    fun observeRecent(tenantId: String, limit: Int): Flow<List<Bill>>

    /**
     * Highest billNumber for the tenant among bills created at or after [periodStart];
     * null when there are none.
     */
    @Query(
        "SELECT MAX(billNumber) FROM bills " +
        "WHERE tenantId = :tenantId AND createdAt >= :periodStart"
    )
    /**
     * Returns null, not 0, when the tenant has no bills in the period.
     */
    suspend fun getMaxBillNumberSince(tenantId: String, periodStart: Long): Int?

    /** Variant of [getMaxBillNumberSince] without a period start. */
    @Query("SELECT MAX(billNumber) FROM bills WHERE tenantId = :tenantId")
    suspend fun getMaxBillNumber(tenantId: String): Int?
}
