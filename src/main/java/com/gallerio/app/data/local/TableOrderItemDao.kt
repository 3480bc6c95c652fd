package com.gallerio.app.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import kotlinx.coroutines.flow.Flow

@Dao
interface TableOrderItemDao {

    @Query("SELECT * FROM table_order_items WHERE tableOrderId = :orderId ORDER BY id ASC")
    fun observeForOrder(orderId: String): Flow<List<TableOrderItem>>

    @Query("SELECT * FROM table_order_items WHERE tableOrderId = :orderId ORDER BY id ASC")
    suspend fun getForOrderOnce(orderId: String): List<TableOrderItem>

    @Query("SELECT * FROM table_order_items WHERE tableOrderId = :orderId AND menuItemId = :menuItemId LIMIT 1")
    suspend fun getByOrderAndMenuItem(orderId: String, menuItemId: String): TableOrderItem?

    @Query("SELECT * FROM table_order_items WHERE id = :id")
    suspend fun getById(id: String): TableOrderItem?

    @Query("SELECT * FROM table_order_items WHERE syncStatus = 'PENDING' AND tenantId = :tenantId")
    suspend fun getPending(tenantId: String): List<TableOrderItem>

    /**
     * Marks a pushed line SYNCED with the server's updatedAt, but only while it still holds the
     * pushed updatedAt: an edit saved during the push is neither overwritten nor marked synced.
     */
    @Query("UPDATE table_order_items SET syncStatus = 'SYNCED', updatedAt = :serverUpdatedAt WHERE id = :id AND updatedAt = :pushedUpdatedAt")
    suspend fun markSynced(id: String, pushedUpdatedAt: Long, serverUpdatedAt: Long)

    // Items not yet printed on the tenant's open orders
    @Query("""
        SELECT toi.* FROM table_order_items toi
        INNER JOIN table_orders to2 ON toi.tableOrderId = to2.id
        WHERE toi.printed = 0 AND to2.tenantId = :tenantId
        AND to2.status IN ('OPEN','PRINTED')
    """)
    suspend fun getUnprintedForOpenOrders(tenantId: String): List<TableOrderItem>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: TableOrderItem)

    @Update
    suspend fun update(item: TableOrderItem)

    @Delete
    suspend fun delete(item: TableOrderItem)
}
