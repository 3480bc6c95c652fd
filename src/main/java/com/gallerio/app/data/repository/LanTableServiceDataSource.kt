/*
 * Serves table-service data from a paired server over the LAN instead of from local storage. Read
 * streams and actions share one connection-error state, so a successful poll or action clears the
 * message left by any earlier failure. Polled flows are cold: each collector runs its own loop and
 * makes its own requests.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.lan.LanApiClient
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow

/**
 * The delay runs after each fetch ends, so the real period is 3 s plus the time the request takes.
 */
private const val LAN_POLL_INTERVAL_MS = 3_000L

private const val LAN_ERROR_MESSAGE = "Lost connection to server \u2014 check pairing"

/**
 * LAN endpoint implementation of [TableServiceDataSource]:
 *
 * - **Read** streams poll their GET endpoint every 3 s. Reads never throw;
 *   connection failures flip [connectionError].
 * - **Action** calls go through the matching command endpoint, throwing
 *   [IOException] on connection failure.
 * - **CRUD** methods that LAN has no wire for throw [UnsupportedOperationException].
 */
@Singleton
class LanTableServiceDataSource @Inject constructor(
    private val apiClient: LanApiClient,
) : TableServiceDataSource {

    /**
     * Null means the most recent poll or action succeeded. Otherwise it holds LAN_ERROR_MESSAGE.
     * All streams and actions write to this one value.
     */
    private val _connectionError = MutableStateFlow<String?>(null)
    override val connectionError: StateFlow<String?> = _connectionError.asStateFlow()

    // ── Tables (read-only) ──
    override fun observeTables(): Flow<List<DiningTable>> = poll { apiClient.getTables() }
    override suspend fun addTable(name: String, sortOrder: Int): DiningTable = unsupported()
    override suspend fun updateTable(table: DiningTable) = unsupported()
    override suspend fun deactivateTable(id: String) = unsupported()

    // ── Categories ──
    override fun observeCategories(): Flow<List<Category>> = poll { apiClient.getCategories() }

    // ── Menu items ──
    override fun observeMenuItems(categoryId: String?): Flow<List<MenuItem>> =
        poll { apiClient.getMenuItems(categoryId) }

    // ── Orders ──
    override fun observeActiveOrders(): Flow<List<TableOrder>> = poll { apiClient.getActiveOrders() }
    override suspend fun openOrder(tableId: String, tableName: String, employeeId: String?): TableOrder =
        act { apiClient.openOrder(tableId, tableName, employeeId) }
    override suspend fun cancelOrder(orderId: String) = unsupported()
    override suspend fun settleOrder(
        orderId: String,
        paymentMode: String,
        taxRatePercent: Double,
        discountAmount: Double,
        paymentSplits: List<PaymentSplit>?,
    ): Bill = unsupported()
    override suspend fun clearOrder(orderId: String) = unsupported()
    override suspend fun mergeOrders(sourceOrderId: String, targetOrderId: String) = unsupported()
    override suspend fun splitItems(
        sourceOrderId: String,
        itemIds: List<String>,
        targetTableId: String,
        targetTableName: String,
        employeeId: String?,
    ): TableOrder = unsupported()

    // ── Order items ──
    override fun observeItems(orderId: String): Flow<List<TableOrderItem>> =
        poll { apiClient.getOrderItems(orderId) }
    override suspend fun addOrIncrementItem(
        orderId: String,
        menuItemId: String,
        itemName: String,
        unitPrice: Double,
        discountPercent: Double,
    ) = act { apiClient.addOrIncrementItem(orderId, menuItemId, itemName, unitPrice, discountPercent) }
    override suspend fun incrementItem(itemId: String) = act { apiClient.incrementItem(itemId) }
    override suspend fun decrementItem(itemId: String) = act { apiClient.decrementItem(itemId) }

    // ── Customer copy ──
    override suspend fun requestCustomerCopy(orderId: String) =
        act { apiClient.requestCustomerCopy(orderId) }

    /**
     * Builds a read Flow that polls every 3 s. Fetches immediately on subscribe
     * and continues until the collector cancels.
     * Flips [connectionError] on failure and clears it on the next success.
     */
    private fun <T> poll(fetch: suspend () -> Result<T>): Flow<T> = flow {
        // The loop ends only through cancellation: delay is a suspension point that throws
        // CancellationException once the collector cancels.
        while (true) {
            // A failure emits nothing, so collectors keep the last good value while the error is
            // set. For example, two failed polls followed by one success give a single new
            // emission and clear the error.
            fetch().fold(
                onSuccess = {
                    _connectionError.value = null
                    emit(it)
                },
                onFailure = {
                    _connectionError.value = LAN_ERROR_MESSAGE
                },
            )
            // The delay runs after both outcomes, so failures are retried at the same 3 s pace
            // rather than in a tight loop.
            delay(LAN_POLL_INTERVAL_MS)
        }
    }

    /**
     * Runs one command call and returns its value. A failed Result becomes an IOException that
     * keeps the original error as its cause.
     */
    private suspend fun <T> act(call: suspend () -> Result<T>): T {
        val result = call()
        val error = result.exceptionOrNull()
        if (error != null) {
            // The error is set before throwing, so observers of connectionError see the failure
            // even if the caller swallows the exception.
            _connectionError.value = LAN_ERROR_MESSAGE
            throw IOException(LAN_ERROR_MESSAGE, error)
        }
        _connectionError.value = null
        // The result is known to be a success at this point, so getOrThrow only unwraps the value.
        return result.getOrThrow()
    }

    /**
     * Because it returns Nothing, it type-checks as the body of any override above, whether that
     * override returns Unit, a TableOrder or a Bill.
     */
    private fun unsupported(): Nothing =
        throw UnsupportedOperationException("Not available in LAN mode")
}
