/*
 * Routes every table-service read and write to either the local or the LAN data source, based on
 * the pairing state held by LanPairingManager. Reads are built on the isPaired StateFlow, so they
 * switch source whenever pairing changes. Writes and the connection-error getter read
 * isPaired.value once per call. The router adds no caching, validation or error handling of its
 * own, so results and exceptions come straight from the chosen source.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.lan.LanPairingManager
import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.Category
import com.gallerio.app.data.local.DiningTable
import com.gallerio.app.data.local.MenuItem
import com.gallerio.app.data.local.PaymentSplit
import com.gallerio.app.data.local.TableOrder
import com.gallerio.app.data.local.TableOrderItem
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * Chooses the table-service source. When a LAN server is paired, everything is
 * forwarded to the LAN source; otherwise the local source is used.
 *
 * When paired, reads never fall back to the local source and writes never
 * apply to it.
 */
@Singleton
class TableServiceDataSourceRouter @Inject constructor(
    private val local: LocalTableServiceDataSource,
    private val lan: LanTableServiceDataSource,
    private val lanPairingManager: LanPairingManager,
) : TableServiceDataSource {

    /**
     * The source is chosen each time the getter is read. A collector that keeps the returned
     * StateFlow stays on that source after pairing changes.
     */
    override val connectionError: StateFlow<String?>
        get() = if (lanPairingManager.isPaired.value) lan.connectionError else local.connectionError

    /**
     * Takes a snapshot of the pairing state at call time. A write already under way finishes
     * against the source chosen when it started.
     */
    private fun active(): TableServiceDataSource =
        if (lanPairingManager.isPaired.value) lan else local

    /**
     * isPaired is a StateFlow, so it emits its current value first and repeats no equal values.
     * flatMapLatest cancels the old source's flow and subscribes to the other only when pairing
     * actually flips.
     */
    override fun observeTables(): Flow<List<DiningTable>> =
        lanPairingManager.isPaired.flatMapLatest { if (it) lan.observeTables() else local.observeTables() }

    override fun observeCategories(): Flow<List<Category>> =
        lanPairingManager.isPaired.flatMapLatest { if (it) lan.observeCategories() else local.observeCategories() }

    /**
     * categoryId is forwarded unchanged, including null, so its meaning is decided by the chosen
     * source.
     */
    override fun observeMenuItems(categoryId: String?): Flow<List<MenuItem>> =
        lanPairingManager.isPaired.flatMapLatest {
            if (it) lan.observeMenuItems(categoryId) else local.observeMenuItems(categoryId)
        }

    override fun observeActiveOrders(): Flow<List<TableOrder>> =
        lanPairingManager.isPaired.flatMapLatest { if (it) lan.observeActiveOrders() else local.observeActiveOrders() }

    override fun observeItems(orderId: String): Flow<List<TableOrderItem>> =
        lanPairingManager.isPaired.flatMapLatest {
            if (it) lan.observeItems(orderId) else local.observeItems(orderId)
        }

    /**
     * Each write is a single delegation with nothing in between. A pairing change between two
     * writes can send them to different sources.
     */
    override suspend fun addTable(name: String, sortOrder: Int) = active().addTable(name, sortOrder)
    override suspend fun updateTable(table: DiningTable) = active().updateTable(table)
    override suspend fun deactivateTable(id: String) = active().deactivateTable(id)

    /**
     * Nothing here catches the IOException; it reaches the caller as thrown by the active source.
     */
    @Throws(IOException::class)
    override suspend fun openOrder(tableId: String, tableName: String, employeeId: String?) =
        active().openOrder(tableId, tableName, employeeId)

    @Throws(IOException::class)
    override suspend fun addOrIncrementItem(
        orderId: String, menuItemId: String, itemName: String, unitPrice: Double, discountPercent: Double,
    ) = active().addOrIncrementItem(orderId, menuItemId, itemName, unitPrice, discountPercent)

    @Throws(IOException::class)
    override suspend fun incrementItem(itemId: String) = active().incrementItem(itemId)
    @Throws(IOException::class)
    override suspend fun decrementItem(itemId: String) = active().decrementItem(itemId)
    override suspend fun cancelOrder(orderId: String) = active().cancelOrder(orderId)

    /**
     * Tax rate, discount and splits are passed through untouched; any checking or rounding happens
     * in the chosen source.
     */
    override suspend fun settleOrder(
        orderId: String, paymentMode: String, taxRatePercent: Double, discountAmount: Double,
        paymentSplits: List<PaymentSplit>?,
    ) = active().settleOrder(orderId, paymentMode, taxRatePercent, discountAmount, paymentSplits)

    override suspend fun clearOrder(orderId: String) = active().clearOrder(orderId)

    override suspend fun mergeOrders(sourceOrderId: String, targetOrderId: String) =
        active().mergeOrders(sourceOrderId, targetOrderId)

    override suspend fun splitItems(
        sourceOrderId: String, itemIds: List<String>, targetTableId: String, targetTableName: String, employeeId: String?,
    ) = active().splitItems(sourceOrderId, itemIds, targetTableId, targetTableName, employeeId)

    /**
     * Like the other writes, this goes only to the source active at the moment of the call.
     */
    @Throws(IOException::class)
    override suspend fun requestCustomerCopy(orderId: String) = active().requestCustomerCopy(orderId)
}
