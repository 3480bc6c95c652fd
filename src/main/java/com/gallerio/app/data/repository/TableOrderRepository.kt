package com.gallerio.app.data.repository

import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.PaymentSplit
import com.gallerio.app.data.local.TableOrder
import com.gallerio.app.data.local.TableOrderItem
import kotlinx.coroutines.flow.Flow

/**
 * Restaurant table-service flow (QSR / Dine-in). A captain/waiter runs a live order per table;
 * this layer manages that grouping and, when the table is settled, converts the whole
 * order into **one bill**.
 */
interface TableOrderRepository {
    /**
     * Streams only orders that are still active; settled or cancelled orders are expected to drop
     * out.
     */
    fun observeActiveOrders(): Flow<List<TableOrder>>
    fun observeItems(orderId: String): Flow<List<TableOrderItem>>

    /**
     * Null when the table has no open order.
     */
    suspend fun getOpenOrderForTable(tableId: String): TableOrder?
    suspend fun openOrder(tableId: String, tableName: String, employeeId: String?): TableOrder
    /**
     * Adds a line or increments it, per the method name; discountPercent is a percentage, and the
     * 0.0 default means no discount.
     */
    suspend fun addOrIncrementItem(orderId: String, menuItemId: String, itemName: String, unitPrice: Double, discountPercent: Double = 0.0)
    suspend fun incrementItem(itemId: String)
    /** Decrements; removes the line when it reaches zero. */
    suspend fun decrementItem(itemId: String)

    /**
     * Moves the chosen [itemIds] off [sourceOrderId] onto the target table's open order
     * (opening it if the target table has none) and returns that target order — so the caller can
     * open the new table's tab. Items ordered together can be billed separately (e.g. a family group).
     */
    suspend fun splitItems(
        sourceOrderId: String,
        itemIds: List<String>,
        targetTableId: String,
        targetTableName: String,
        employeeId: String?,
    ): TableOrder

    /**
     * Settles the table into a single bill (tax at [taxRatePercent], less [discountAmount]).
     * Pass [paymentSplits] for split-tender; otherwise the bill is taken in a single [paymentMode].
     */
    suspend fun settleOrder(orderId: String, paymentMode: String, taxRatePercent: Double, discountAmount: Double = 0.0, paymentSplits: List<PaymentSplit>? = null): Bill
    /** Closes an open order without billing (e.g. the table left). */
    suspend fun cancelOrder(orderId: String)

    /** Deletes an open order and all its items **without** creating a bill — a clean "clear". */
    suspend fun clearOrder(orderId: String)

    /** KOT "printed": flags the given items as already sent to the kitchen printer. */
    suspend fun markItemsPrinted(itemIds: List<String>)

    // --- Merge ---
    suspend fun mergeOrders(sourceOrderId: String, targetOrderId: String)
    /**
     * Works with getCustomerCopyRequests and clearCustomerCopyRequest, which list and then clear
     * pending requests.
     */
    suspend fun requestCustomerCopy(orderId: String)
    /**
     * Takes the tenant explicitly, unlike the other methods here.
     */
    suspend fun getCustomerCopyRequests(tenantId: String): List<TableOrder>
    /**
     * Null when no order is linked to that bill.
     */
    suspend fun getByBillId(billId: String): TableOrder?
    suspend fun clearCustomerCopyRequest(orderId: String)
}
