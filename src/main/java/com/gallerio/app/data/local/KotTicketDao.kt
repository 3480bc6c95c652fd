package com.gallerio.app.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface KotTicketDao {

    /**
     * REPLACE overwrites a ticket with the same id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(ticket: KotTicket)

    @Update
    suspend fun update(ticket: KotTicket)

    @Delete
    suspend fun delete(ticket: KotTicket)

    /**
     * Unlike the other queries here, this lookup is not limited to one tenant.
     */
    @Query("SELECT * FROM kot_tickets WHERE id = :id")
    suspend fun getById(id: String): KotTicket?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(tickets: List<KotTicket>)

    @Query("SELECT * FROM kot_tickets WHERE billId = :billId ORDER BY kotNumber ASC")
    fun observeForBill(billId: String): Flow<List<KotTicket>>

    /**
     * Observe KOTs stored under either the given bill id or the given context id.
     */
    @Query(
        "SELECT * FROM kot_tickets WHERE billId = :billId OR billId = :contextId " +
        "ORDER BY kotNumber ASC"
    )
    /**
     * Tickets stored under either id come back in one list, ordered by kotNumber across both.
     */
    fun observeForBillOrContext(billId: String, contextId: String): Flow<List<KotTicket>>

    /**
     * Returns null when the tenant has no tickets; the maximum spans all of the tenant's bills.
     */
    @Query("SELECT MAX(kotNumber) FROM kot_tickets WHERE tenantId = :tenantId")
    suspend fun getMaxKotNumber(tenantId: String): Int?

    @Query("SELECT * FROM kot_tickets WHERE syncStatus = 'PENDING' AND tenantId = :tenantId")
    suspend fun getPending(tenantId: String): List<KotTicket>

    /**
     * Marks a pushed ticket SYNCED with the server's updatedAt and, when the reply has one, its
     * serverKotNo, but only while the row still holds the pushed updatedAt: an edit saved during the
     * push is neither overwritten nor marked synced.
     */
    @Query("UPDATE kot_tickets SET syncStatus = 'SYNCED', updatedAt = :serverUpdatedAt, serverKotNo = COALESCE(:serverKotNo, serverKotNo) WHERE id = :id AND updatedAt = :pushedUpdatedAt")
    suspend fun markSynced(id: String, pushedUpdatedAt: Long, serverUpdatedAt: Long, serverKotNo: String?)
}
