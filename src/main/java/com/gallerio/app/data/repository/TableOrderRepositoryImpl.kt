/*
 * Keeps table orders and their line items in local storage through the two DAOs, and after each
 * write asks the sync scheduler for an immediate sync. Most reads and writes are scoped to the
 * tenant id from the auth repository. Every update sets syncStatus to "PENDING" so the row is
 * picked up by the next sync. A removed line is deleted only while still PENDING; otherwise it is
 * kept with quantity and lineTotal zero. Settling turns the order's items into bill lines, creates
 * the bill through BillRepository, and then marks the order SETTLED with that bill's id.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.PaymentSplit
import com.gallerio.app.data.local.TableOrder
import com.gallerio.app.data.local.TableOrderDao
import com.gallerio.app.data.local.TableOrderItem
import com.gallerio.app.data.local.TableOrderItemDao
import com.gallerio.app.data.sync.SyncScheduler

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

@Singleton
class TableOrderRepositoryImpl @Inject constructor(
    private val orderDao: TableOrderDao,
    private val itemDao: TableOrderItemDao,
    private val billRepository: BillRepository,
    private val authRepository: AuthRepository,
    private val syncScheduler: SyncScheduler
) : TableOrderRepository {

    /**
     * flatMapLatest drops the previous tenant's DAO query whenever the tenant id changes, so the
     * list never mixes tenants, and it emits an empty list while no tenant id is set.
     */
    override fun observeActiveOrders(): Flow<List<TableOrder>> =
        authRepository.observeTenantId().flatMapLatest { tid ->
            if (tid != null) orderDao.observeActive(tid) else flowOf(emptyList())
        }

    /**
     * Keyed only by order id; no tenant filter is applied on this read.
     */
    override fun observeItems(orderId: String): Flow<List<TableOrderItem>> =
        itemDao.observeForOrder(orderId)

    override suspend fun getOpenOrderForTable(tableId: String): TableOrder? {
        val tid = authRepository.currentTenantId()
        return orderDao.getOpenForTable(tid, tableId)
    }

    override suspend fun openOrder(tableId: String, tableName: String, employeeId: String?): TableOrder {
        val tid = authRepository.currentTenantId()
        // Returns the table's active (open or billed) order if there is one, so repeated calls
        // for a table never create a second order.
        val existing = orderDao.getOpenForTable(tid, tableId) ?: orderDao.getActiveForTable(tid, tableId)
        // The returned order may already be BILLED, so callers can get a non-open order back from
        // this method.
        if (existing != null) return existing
        val now = System.currentTimeMillis()
        val order = TableOrder(
            id = UUID.randomUUID().toString(),
            tenantId = tid,
            tableId = tableId,
            tableName = tableName,
            employeeId = employeeId,
            createdAt = now,
            updatedAt = now
        )
        // The row is stored before the sync request, so the scheduled sync can see it.
        orderDao.insert(order)
        syncScheduler.requestImmediateSync()
        return order
    }

    override suspend fun addOrIncrementItem(
        orderId: String,
        menuItemId: String,
        itemName: String,
        unitPrice: Double,
        discountPercent: Double
    ) {
        val tid = authRepository.currentTenantId()
        // Lines are matched by order and menu item, so adding the same menu item again raises that
        // line's quantity instead of adding a second line.
        val existing = itemDao.getByOrderAndMenuItem(orderId, menuItemId)
        val now = System.currentTimeMillis()
        if (existing != null) {
            // The total uses the passed unitPrice with the stored discountPercent, while the copy
            // keeps the stored unitPrice, itemName and discountPercent: with price 200, stored
            // discount 10 and quantity 2 going to 3, lineTotal is 200 × 3 × 0.9 = 540.
            val newQty = existing.quantity + 1
            itemDao.update(
                existing.copy(
                    quantity = newQty,
                    lineTotal = unitPrice * newQty * (1 - existing.discountPercent / 100.0),
                    syncStatus = "PENDING",
                    updatedAt = now
                )
            )
        } else {
            // The row id is "orderId:uuid" and lineId is the bare uuid, the same shape moveItem
            // uses.
            val id = UUID.randomUUID().toString()
            // A new line starts at quantity 1, so its total is just the discounted price, for
            // example 150 at 20 percent gives 120.
            itemDao.insert(
                TableOrderItem(
                    id = "$orderId:$id",
                    tableOrderId = orderId,
                    lineId = id,
                    tenantId = tid,
                    menuItemId = menuItemId,
                    itemName = itemName,
                    unitPrice = unitPrice,
                    quantity = 1,
                    lineTotal = unitPrice * (1 - discountPercent / 100.0),
                    discountPercent = discountPercent,
                    updatedAt = now
                )
            )
        }
        syncScheduler.requestImmediateSync()
    }

    override suspend fun incrementItem(itemId: String) {
        // An unknown id returns without writing anything or requesting a sync.
        val item = itemDao.getById(itemId) ?: return
        val newQty = item.quantity + 1
        itemDao.update(
            item.copy(
                quantity = newQty,
                lineTotal = item.unitPrice * newQty * (1 - item.discountPercent / 100.0),
                syncStatus = "PENDING",
                updatedAt = System.currentTimeMillis()
            )
        )
        syncScheduler.requestImmediateSync()
    }

    override suspend fun decrementItem(itemId: String) {
        val item = itemDao.getById(itemId) ?: return
        // Above one the quantity drops by one and the total is recomputed, for example unit price
        // 100, no discount, 3 going to 2 gives 200; at one the line is removed by one of the two
        // branches below.
        if (item.quantity > 1) {
            val newQty = item.quantity - 1
            itemDao.update(
                item.copy(
                    quantity = newQty,
                    lineTotal = item.unitPrice * newQty * (1 - item.discountPercent / 100.0),
                    syncStatus = "PENDING",
                    updatedAt = System.currentTimeMillis()
                )
            )
        } else {
            if (item.syncStatus == "PENDING") {
                // Not yet synced — safe to hard-delete
                itemDao.delete(item)
            } else {
                // Already synced — zero the quantity instead of deleting
                itemDao.update(
                    item.copy(
                        quantity = 0,
                        lineTotal = 0.0,
                        syncStatus = "PENDING",
                        updatedAt = System.currentTimeMillis()
                    )
                )
            }
        }
        // Reached from all three branches, so every successful decrement is followed by a sync
        // request.
        syncScheduler.requestImmediateSync()
    }

    override suspend fun settleOrder(
        orderId: String,
        paymentMode: String,
        taxRatePercent: Double,
        discountAmount: Double,
        paymentSplits: List<PaymentSplit>?
    ): Bill {
        val tid = authRepository.currentTenantId()
        // An unknown order, one from another tenant, or one no longer open or billed (a second tap
        // on a settle button) throws here, so no second bill is made. The other writers in this
        // class return silently instead.
        val order = orderDao.getById(orderId, tid)?.takeIf { it.status == "OPEN" || it.status == "BILLED" }
            ?: throw IllegalStateException("Table order not found.")

        // lineTotal is not passed to the bill, so the bill's amounts come from unit price,
        // quantity and discount as handed to createBill.
        val items = itemDao.getForOrderOnce(orderId)
        val lines = items.map { item ->
            BillLineInput(
                menuItemId = item.menuItemId,
                itemName = item.itemName,
                unitPrice = item.unitPrice,
                quantity = item.quantity,
                discountPercent = item.discountPercent
            )
        }

        // The bill is made before the order is touched; if createBill throws, the order keeps its
        // OPEN or BILLED status and can be settled again.
        val bill = billRepository.createBill(
            employeeId = order.employeeId,
            lines = lines,
            taxRatePercent = taxRatePercent,
            discountAmount = discountAmount,
            paymentMode = paymentMode,
            paymentSplits = paymentSplits,
            orderType = order.orderType
        )

        // Once SETTLED, the status check above rejects further settle calls, and the stored billId
        // is what getByBillId looks up.
        orderDao.update(
            order.copy(
                status = "SETTLED",
                billId = bill.id,
                syncStatus = "PENDING",
                updatedAt = System.currentTimeMillis()
            )
        )
        syncScheduler.requestImmediateSync()
        return bill
    }

    /**
     * The status is set whatever it was before, and the order's items are left unchanged.
     */
    override suspend fun cancelOrder(orderId: String) {
        val tid = authRepository.currentTenantId()
        val order = orderDao.getById(orderId, tid) ?: return
        orderDao.update(order.copy(status = "CANCELLED", syncStatus = "PENDING", updatedAt = System.currentTimeMillis()))
        syncScheduler.requestImmediateSync()
    }

    /**
     * Same as cancelOrder except the status becomes CLEARED, a separate value from CANCELLED.
     */
    override suspend fun clearOrder(orderId: String) {
        val tid = authRepository.currentTenantId()
        val order = orderDao.getById(orderId, tid) ?: return
        orderDao.update(order.copy(status = "CLEARED", syncStatus = "PENDING", updatedAt = System.currentTimeMillis()))
        syncScheduler.requestImmediateSync()
    }

    // Copies the item into the target order under a new id, then removes or zeroes the original.
    private suspend fun moveItem(item: TableOrderItem, targetOrderId: String, now: Long) {
        // The copy keeps quantity, lineTotal, printed and the other fields; only the id, order
        // link, lineId, sync status and timestamp change.
        val newId = UUID.randomUUID().toString()
        // The copy is inserted before the original is removed or zeroed.
        itemDao.insert(item.copy(id = "$targetOrderId:$newId", tableOrderId = targetOrderId, lineId = newId, syncStatus = "PENDING", updatedAt = now))
        if (item.syncStatus == "PENDING") {
            itemDao.delete(item)  // not yet synced, safe to drop
        } else {
            // already synced — zero the quantity instead of deleting
            itemDao.update(item.copy(quantity = 0, lineTotal = 0.0, syncStatus = "PENDING", updatedAt = now))
        }
    }

    override suspend fun mergeOrders(sourceOrderId: String, targetOrderId: String) {
        val tid = authRepository.currentTenantId()
        // Only the source order is looked up for this tenant; targetOrderId is used as given,
        // without being read or checked.
        val sourceOrder = orderDao.getById(sourceOrderId, tid) ?: return
        val now = System.currentTimeMillis()
        val items = itemDao.getForOrderOnce(sourceOrderId)
        items.forEach { item -> moveItem(item, targetOrderId, now) }
        // The source is marked CANCELLED after its items are moved, and every moved item shares
        // the same timestamp.
        orderDao.update(sourceOrder.copy(status = "CANCELLED", syncStatus = "PENDING", updatedAt = now))
        syncScheduler.requestImmediateSync()
    }

    override suspend fun splitItems(
        sourceOrderId: String,
        itemIds: List<String>,
        targetTableId: String,
        targetTableName: String,
        employeeId: String?
    ): TableOrder {
        val tid = authRepository.currentTenantId()
        val now = System.currentTimeMillis()
        // The target table's open order takes the items. A table without one gets a new order, stored
        // before items are moved so that their orderId points at an existing row; an empty or
        // unmatched itemIds still leaves that new, empty order.
        val newOrder = orderDao.getOpenForTable(tid, targetTableId) ?: TableOrder(
            id = UUID.randomUUID().toString(),
            tenantId = tid,
            tableId = targetTableId,
            tableName = targetTableName,
            employeeId = employeeId,
            createdAt = now,
            updatedAt = now
        ).also { orderDao.insert(it) }
        // itemIds are compared with the composite "orderId:uuid" row id, not lineId, and ids that
        // are not lines of the source order are ignored.
        val selected = itemDao.getForOrderOnce(sourceOrderId).filter { it.id in itemIds }
        // The source order's status is not changed, even if this leaves it with no lines.
        selected.forEach { item -> moveItem(item, newOrder.id, now) }
        syncScheduler.requestImmediateSync()
        return newOrder
    }

    override suspend fun markItemsPrinted(itemIds: List<String>) {
        val now = System.currentTimeMillis()
        itemIds.forEach { itemId ->
            val item = itemDao.getById(itemId) ?: return@forEach
            itemDao.update(item.copy(printed = true, syncStatus = "PENDING", updatedAt = now))
        }
        // One sync request covers the whole batch, and it is made even when no id matched.
        syncScheduler.requestImmediateSync()
    }

    /**
     * Looks up by bill id alone, without the tenant filter the other order reads use.
     */
    override suspend fun getByBillId(billId: String): TableOrder? = orderDao.getByBillId(billId)

    override suspend fun requestCustomerCopy(orderId: String) {
        val tid = authRepository.currentTenantId()
        val order = orderDao.getById(orderId, tid) ?: return
        // Only the customer-copy flag and sync fields change; order status and items stay as they
        // are.
        orderDao.update(order.copy(customerCopyRequested = true, syncStatus = "PENDING", updatedAt = System.currentTimeMillis()))
        syncScheduler.requestImmediateSync()
    }

    override suspend fun clearCustomerCopyRequest(orderId: String) {
        val tid = authRepository.currentTenantId()
        val order = orderDao.getById(orderId, tid) ?: return
        orderDao.update(order.copy(customerCopyRequested = false, syncStatus = "PENDING", updatedAt = System.currentTimeMillis()))
        syncScheduler.requestImmediateSync()
    }

    /**
     * The tenant id comes from the caller here rather than from the auth repository.
     */
    override suspend fun getCustomerCopyRequests(tenantId: String): List<TableOrder> =
        orderDao.getCustomerCopyRequests(tenantId)
}
