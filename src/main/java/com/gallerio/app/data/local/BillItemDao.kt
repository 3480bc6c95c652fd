/*
 * Reads and writes bill lines; reads that need a tenant or sales filter join to the bills table,
 * and the Flow queries re-emit whenever those tables change.
 */
package com.gallerio.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface BillItemDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<BillItem>)

    /**
     * Unlike observeForBill, this read has no tenant check; an unknown billId gives an empty list.
     */
    @Query("SELECT * FROM bill_items WHERE billId = :billId")
    suspend fun getForBillOnce(billId: String): List<BillItem>

    /**
     * [BillItem] has no tenantId of its own, so the tenant is checked
     * via a join on [Bill].
     */
    @Query(
        "SELECT bi.* FROM bill_items bi INNER JOIN bills b ON bi.billId = b.id " +
        "WHERE bi.billId = :billId AND b.tenantId = :tenantId"
    )
    fun observeForBill(billId: String, tenantId: String): Flow<List<BillItem>>

    /**
     * Groups by itemName, so lines with the same name merge across menuItemIds; an empty
     * employeeId matches all employees and endMillis is exclusive. Example: completed bills
     * selling 2 and 3 of one item give totalQuantity 5.
     */
    @Query(
        """
        SELECT bi.itemName AS itemName,
               SUM(bi.quantity) AS totalQuantity,
               SUM(bi.lineTotal) AS totalAmount
        FROM bill_items bi
        INNER JOIN bills b ON b.id = bi.billId
        WHERE b.tenantId = :tenantId
          AND b.status = 'COMPLETED'
          AND b.createdAt >= :startMillis
          AND b.createdAt < :endMillis
          AND (:employeeId = '' OR b.employeeId = :employeeId)
        GROUP BY bi.itemName
        ORDER BY totalAmount DESC
        """
    )
    fun observeItemSales(
        tenantId: String,
        startMillis: Long,
        endMillis: Long,
        employeeId: String
    ): Flow<List<ItemSalesSummary>>
}
