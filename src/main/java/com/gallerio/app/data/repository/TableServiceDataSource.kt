/*
 * Defines the operations a table-service screen uses. These are streams of tables, live orders,
 * their items, categories and menu items, plus table admin and the order lifecycle from opening an
 * order to settling, clearing or cancelling it. Some lifecycle calls declare IOException with
 * @Throws. Kotlin does not force callers to catch it, so call sites need their own try/catch.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.Category
import com.gallerio.app.data.local.DiningTable
import com.gallerio.app.data.local.MenuItem
import com.gallerio.app.data.local.PaymentSplit
import com.gallerio.app.data.local.TableOrder
import com.gallerio.app.data.local.TableOrderItem
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The ViewModel-facing surface for the restaurant table-service flow, so the ViewModel has a
 * single injection point regardless of transport.
 */
interface TableServiceDataSource {
    // ---- Reads (streams) ----
    fun observeTables(): Flow<List<DiningTable>>
    fun observeActiveOrders(): Flow<List<TableOrder>>
    fun observeItems(orderId: String): Flow<List<TableOrderItem>>
    fun observeCategories(): Flow<List<Category>>
    fun observeMenuItems(categoryId: String?): Flow<List<MenuItem>>
    /** Latest connection error message, or null when there is none. */
    val connectionError: StateFlow<String?>

    // ---- Table admin ----
    suspend fun addTable(name: String, sortOrder: Int): DiningTable
    suspend fun updateTable(table: DiningTable)
    suspend fun deactivateTable(id: String)

    // ---- Order lifecycle ----
    @Throws(IOException::class)
    suspend fun openOrder(tableId: String, tableName: String, employeeId: String?): TableOrder
    @Throws(IOException::class)
    suspend fun requestCustomerCopy(orderId: String)
    /**
     * Unlike the calls around it, mergeOrders declares no IOException.
     */
    suspend fun mergeOrders(sourceOrderId: String, targetOrderId: String)
    @Throws(IOException::class)
    suspend fun addOrIncrementItem(orderId: String, menuItemId: String, itemName: String, unitPrice: Double, discountPercent: Double = 0.0)
    @Throws(IOException::class)
    suspend fun incrementItem(itemId: String)
    @Throws(IOException::class)
    suspend fun decrementItem(itemId: String)
    /**
     * Returns the target table's order, so the caller can switch to that table after the move.
     */
    suspend fun splitItems(sourceOrderId: String, itemIds: List<String>, targetTableId: String, targetTableName: String, employeeId: String?): TableOrder
    /**
     * Here discountAmount and paymentSplits have no defaults, so every caller must pass both,
     * using null splits for a single payment mode.
     */
    suspend fun settleOrder(orderId: String, paymentMode: String, taxRatePercent: Double, discountAmount: Double, paymentSplits: List<PaymentSplit>?): Bill
    suspend fun clearOrder(orderId: String)
    /**
     * Both clearOrder and cancelOrder take only an order id, so the caller picks one by the
     * outcome it wants, not by the arguments.
     */
    suspend fun cancelOrder(orderId: String)
}
