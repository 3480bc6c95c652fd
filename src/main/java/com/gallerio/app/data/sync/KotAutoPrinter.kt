package com.gallerio.app.data.sync

import android.util.Log
import com.gallerio.app.data.local.TableOrderDao
import com.gallerio.app.data.local.TableOrderItemDao
import com.gallerio.app.data.repository.AuthRepository
import com.gallerio.app.data.repository.AuthUiState
import com.gallerio.app.data.repository.BillLineInput
import com.gallerio.app.data.repository.PrinterRepository
import com.gallerio.app.data.repository.TableOrderRepository
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Runs one best-effort cycle of table-order work per [tick]. Flags are changed only after
 * a confirmed print, so a failed cycle is simply retried on the next one:
 *
 * 1. Table-order sync — pushes local table orders to the cloud, then pulls remote ones.
 * 2. KOT auto-print — finds unprinted items on open orders, prints them per order as a
 *    kitchen KOT and marks them printed only once the print succeeds.
 * 3. Customer-copy auto-print — finds orders with a pending customer-copy request,
 *    prints a customer copy for each and clears the request only once the print succeeds.
 */
@Singleton
class KotAutoPrinter @Inject constructor(
    private val tableOrderSyncAdapter: TableOrderSyncAdapter,
    private val itemDao: TableOrderItemDao,
    private val orderDao: TableOrderDao,
    private val tableOrderRepository: TableOrderRepository,
    private val printerRepository: PrinterRepository,
    private val authRepository: AuthRepository
) {

    suspend fun tick() {
        // Without a signed-in tenant the tick does nothing; every query below is scoped to this
        // tenantId.
        val tenantId = (authRepository.authState.value as? AuthUiState.SignedIn)?.tenantId ?: return

        try {
            tableOrderSyncAdapter.push(tenantId)
            tableOrderSyncAdapter.pull(tenantId)
        } catch (e: Exception) {
            Log.w("KotAutoPrinter", "table-order sync failed, skipping this tick", e)
            // A sync failure also skips both print passes, so nothing is printed from a
            // half-synced state; everything is retried next tick.
            return
        }

        // Group the pending items by their order header so each KOT is one print job.
        val pending = itemDao.getUnprintedForOpenOrders(tenantId)
        val byOrder = pending.groupBy { it.tableOrderId }

        for ((orderId, items) in byOrder) {
            // An order not found for this tenant leaves its items unprinted, so they are picked up
            // again every tick.
            val order = orderDao.getById(orderId, tenantId) ?: continue
            val input = items.map {
                BillLineInput(
                    menuItemId = it.menuItemId,
                    itemName = it.itemName,
                    unitPrice = it.unitPrice,
                    quantity = it.quantity
                )
            }
            val result = printerRepository.printKotForTableOrder(order.id, order.tableName, input, null)
            if (result.isSuccess) {
                // Only the ids sent in this KOT are marked, so items added while it printed stay
                // unprinted and go out in the next KOT.
                tableOrderRepository.markItemsPrinted(items.map { it.id })
            } else {
                Log.w("KotAutoPrinter", "live KOT print failed for order $orderId, will retry next tick", result.exceptionOrNull())
            }
        }

        // ── Customer-copy retry ─────────────────────────────────────────────
        // A failed print leaves the request standing, so it is retried next tick.
        for (order in tableOrderRepository.getCustomerCopyRequests(tenantId)) {
            val items = itemDao.getForOrderOnce(order.id).map {
                // Unlike the KOT lines, customer-copy lines carry discountPercent.
                BillLineInput(it.menuItemId, it.itemName, it.unitPrice, it.quantity, it.discountPercent)
            }
            val result = printerRepository.printCustomerCopyForTableOrder(order.id, order.tableName, items)
            if (result.isSuccess) {
                tableOrderRepository.clearCustomerCopyRequest(order.id)
            } else {
                Log.w("KotAutoPrinter", "customer copy print failed for order ${order.id}, will retry next tick", result.exceptionOrNull())
            }
        }
    }
}
