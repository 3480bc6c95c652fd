/*
 * Passes each table-service call straight to one of four repositories for tables, categories, menu
 * items and orders, adding no logic beyond choosing a menu-item query. Read methods return the
 * repositories' flows unchanged, and write methods return whatever the matching repository call
 * returns, so all validation, pricing and billing stay in those repositories.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.Category
import com.gallerio.app.data.local.DiningTable
import com.gallerio.app.data.local.MenuItem
import com.gallerio.app.data.local.PaymentSplit
import com.gallerio.app.data.local.TableOrder
import com.gallerio.app.data.local.TableOrderItem
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Local implementation of [TableServiceDataSource]. Reads, writes and billing all run
 * in-process; there is no live transport, so [connectionError] stays null.
 */
@Singleton
class LocalTableServiceDataSource @Inject constructor(
    private val diningTableRepository: DiningTableRepository,
    private val tableOrderRepository: TableOrderRepository,
    private val categoryRepository: CategoryRepository,
    private val menuItemRepository: MenuItemRepository
) : TableServiceDataSource {

    // Local access does not lose a "connection" mid-session.
    override val connectionError: StateFlow<String?> = MutableStateFlow<String?>(null).asStateFlow()

    override fun observeTables(): Flow<List<DiningTable>> =
        diningTableRepository.observeActive()

    override fun observeCategories(): Flow<List<Category>> =
        categoryRepository.observeActive()

    /**
     * A null categoryId means no category filter, e.g. observeMenuItems(null) uses
     * observeAvailable, while a non-null id observes only available items of that category.
     */
    override fun observeMenuItems(categoryId: String?): Flow<List<MenuItem>> =
        if (categoryId != null) menuItemRepository.observeAvailableByCategory(categoryId)
        else menuItemRepository.observeAvailable()

    override fun observeActiveOrders(): Flow<List<TableOrder>> =
        tableOrderRepository.observeActiveOrders()

    override fun observeItems(orderId: String): Flow<List<TableOrderItem>> =
        tableOrderRepository.observeItems(orderId)

    /**
     * Returns the DiningTable built by the repository, so callers get the stored values rather
     * than just echoing their inputs.
     */
    override suspend fun addTable(name: String, sortOrder: Int): DiningTable =
        diningTableRepository.create(name, sortOrder)

    override suspend fun updateTable(table: DiningTable) = diningTableRepository.update(table)

    /**
     * Tables are only deactivated through this source; it exposes no delete call.
     */
    override suspend fun deactivateTable(id: String) = diningTableRepository.deactivate(id)

    /**
     * Both the table id and its display name go to the repository; employeeId may be null.
     */
    override suspend fun openOrder(
        tableId: String,
        tableName: String,
        employeeId: String?,
    ): TableOrder = tableOrderRepository.openOrder(tableId, tableName, employeeId)

    /**
     * Name, unit price and discount are supplied by the caller at add time, not looked up here
     * from menuItemId.
     */
    override suspend fun addOrIncrementItem(
        orderId: String,
        menuItemId: String,
        itemName: String,
        unitPrice: Double,
        discountPercent: Double,
    ) = tableOrderRepository.addOrIncrementItem(
        orderId, menuItemId, itemName, unitPrice, discountPercent,
    )

    /**
     * Item-level changes are addressed by the item's own id, not by its order id.
     */
    override suspend fun incrementItem(itemId: String) = tableOrderRepository.incrementItem(itemId)

    override suspend fun decrementItem(itemId: String) = tableOrderRepository.decrementItem(itemId)

    override suspend fun cancelOrder(orderId: String) = tableOrderRepository.cancelOrder(orderId)

    /**
     * Tax rate, discount amount and the optional payment splits are forwarded unchanged, so the
     * Bill's arithmetic is done entirely by the repository.
     */
    override suspend fun settleOrder(
        orderId: String,
        paymentMode: String,
        taxRatePercent: Double,
        discountAmount: Double,
        paymentSplits: List<PaymentSplit>?,
    ): Bill = tableOrderRepository.settleOrder(orderId, paymentMode, taxRatePercent, discountAmount, paymentSplits)

    override suspend fun clearOrder(orderId: String) = tableOrderRepository.clearOrder(orderId)

    /**
     * Argument order matters: source first, target second, matching the repository's parameter
     * order.
     */
    override suspend fun mergeOrders(sourceOrderId: String, targetOrderId: String) =
        tableOrderRepository.mergeOrders(sourceOrderId, targetOrderId)

    /**
     * Returns the order the repository produces for the target table; the chosen item ids, target
     * table and employee are forwarded as given.
     */
    override suspend fun splitItems(
        sourceOrderId: String,
        itemIds: List<String>,
        targetTableId: String,
        targetTableName: String,
        employeeId: String?,
    ): TableOrder = tableOrderRepository.splitItems(
        sourceOrderId, itemIds, targetTableId, targetTableName, employeeId,
    )

    /**
     * Delegated as-is; any effect of requesting a customer copy is decided by the order
     * repository.
     */
    override suspend fun requestCustomerCopy(orderId: String) =
        tableOrderRepository.requestCustomerCopy(orderId)
}
