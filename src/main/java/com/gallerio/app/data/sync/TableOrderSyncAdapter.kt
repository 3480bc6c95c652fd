/*
 * Pushes locally pending table order headers and items to the server, then pulls server changes
 * back into the local tables. Push sends all pending headers before any items. Each request has
 * its own try block, so a failure is only logged and that row stays pending for a later run. Pull
 * merges headers changed after a per-tenant cursor and advances that cursor. It then fetches each
 * locally open header's detail and hands it to mergeDetail. Rows built from JSON are stored as
 * SYNCED, and items are keyed locally as "headerId:lineId".
 */
package com.gallerio.app.data.sync

import android.util.Log
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.local.TableOrder
import com.gallerio.app.data.local.TableOrderDao
import com.gallerio.app.data.local.TableOrderItem
import com.gallerio.app.data.local.TableOrderItemDao
import com.gallerio.app.data.network.ApiClient
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONArray
import org.json.JSONObject

/**
 * Syncs table order headers and their items in one adapter.
 *
 * - Header pushes go to `table-orders/{id}` (PUT); items go to
 *   `table-orders/{tableOrderId}/items` (POST).
 * - Pull merges headers changed since the stored cursor, then refreshes the detail
 *   (header + items) of every locally open header from `GET table-orders/{id}`.
 * - Local rows that are not SYNCED are never overwritten by a pull.
 */
@Singleton
class TableOrderSyncAdapter @Inject constructor(
    private val orderDao: TableOrderDao,
    private val itemDao: TableOrderItemDao,
    private val apiClient: ApiClient,
    private val preferencesManager: PreferencesManager
) : EntitySyncAdapter {

    override val endpoint = "table-orders"

    override suspend fun push(tenantId: String) {
        // push headers first (the parents), then items (the children).
        orderDao.getPending(tenantId).forEach { order ->
            try {
                val response = apiClient.syncPut("$endpoint/${order.id}", order.toHeaderJson())
                // The local updatedAt read before the request is passed next to the server's
                // value. If the response lacks updatedAt, getLong throws into the catch and the
                // header is not marked.
                orderDao.markSynced(order.id, order.updatedAt, response.getLong("updatedAt"))
            } catch (e: Exception) {
                Log.w("TableOrderSyncAdapter", "header push failed for ${order.id}", e)
            }
        }

        itemDao.getPending(tenantId).forEach { item ->
            try {
                // The parent header id travels only in this path, because toItemJson does not
                // include it in the body.
                val response = apiClient.syncPost("$endpoint/${item.tableOrderId}/items", item.toItemJson())
                itemDao.markSynced(item.id, item.updatedAt, response.getLong("updatedAt"))
            } catch (e: Exception) {
                Log.w("TableOrderSyncAdapter", "item push failed for ${item.id}", e)
            }
        }
    }

    override suspend fun pull(tenantId: String) {
        val cursor = preferencesManager.getSyncCursor(tenantId, endpoint)
        // This request and the JSONArray parse sit outside any try block. A failure here aborts
        // the whole pull before the cursor is saved or details are refreshed.
        val response = apiClient.syncGet("$endpoint?since=$cursor")
        val headers = JSONArray(response)
        var maxCursorSeen = cursor

        for (i in 0 until headers.length()) {
            val headerJson = headers.getJSONObject(i)
            val headerId = headerJson.getString("id")

            val localHeader = orderDao.getById(headerId, tenantId)
            // A header that exists locally with any status other than SYNCED is skipped. Its
            // cursor value still counts below.
            if (localHeader == null || localHeader.syncStatus == "SYNCED") {
                orderDao.insert(headerJson.toHeader())
            }

            // The fallback is the running maximum, so a header without updatedAt leaves the cursor
            // unchanged. For example, cursor 100 with headers at 150 and 120 ends at 150.
            maxCursorSeen = maxOf(maxCursorSeen, headerJson.optLong("updatedAt", maxCursorSeen))
        }

        // The cursor is only written when it moved forward, so an empty response keeps the stored
        // value.
        if (maxCursorSeen > cursor) {
            preferencesManager.setSyncCursor(tenantId, endpoint, maxCursorSeen)
        }

        // Refresh the detail (header + items) of every locally open header.
        for (localOpen in orderDao.getOpenOnce(tenantId)) {
            try {
                val detailResponse = apiClient.syncGet("$endpoint/${localOpen.id}")
                // A header already merged from the delta list is merged again here, with the same
                // status check.
                mergeDetail(tenantId, JSONObject(detailResponse))
            } catch (e: Exception) {
                Log.w("TableOrderSyncAdapter", "detail refresh failed for ${localOpen.id}", e)
            }
        }
    }

    /** Merge one detail response (header + its nested items) into the local tables. */
    private suspend fun mergeDetail(tenantId: String, detail: JSONObject) {
        val headerId = detail.getString("id")
        val localHeader = orderDao.getById(headerId, tenantId)
        if (localHeader == null || localHeader.syncStatus == "SYNCED") {
            orderDao.insert(detail.toHeader())
        }

        // A detail without an "items" array is treated as having no items.
        val items = detail.optJSONArray("items") ?: JSONArray()
        for (j in 0 until items.length()) {
            val itemJson = items.getJSONObject(j)
            // This key must match the id built in toItem, or the lookup would never find rows
            // inserted by a previous pull.
            val localItemId = "$headerId:${itemJson.getString("lineId")}"
            val localItem = itemDao.getById(localItemId)
            if (localItem == null || localItem.syncStatus == "SYNCED") {
                itemDao.insert(itemJson.toItem(headerId))
            }
        }
    }

    /**
     * Only business fields are sent. tenantId, syncStatus and updatedAt stay out of the body, and
     * the server's updatedAt is read from the response in push.
     */
    private fun TableOrder.toHeaderJson(): JSONObject = JSONObject().apply {
        put("id", id)
        put("tableId", tableId)
        put("tableName", tableName)
        put("employeeId", employeeId)
        put("orderType", orderType)
        put("status", status)
        put("billId", billId)
        put("createdAt", createdAt)
        put("customerCopyRequested", customerCopyRequested)
    }

    /**
     * A missing id or tenantId makes getString throw. orderType falls back to "Dine-in" and status
     * to "OPEN".
     */
    private fun JSONObject.toHeader(): TableOrder {
        return TableOrder(
            id = getString("id"),
            tenantId = getString("tenantId"),
            tableId = optString("tableId"),
            tableName = optString("tableName"),
            employeeId = optString("employeeId").takeIf { it.isNotBlank() && it != "null" },
            orderType = optString("orderType", "Dine-in"),
            status = optString("status", "OPEN"),
            billId = optString("billId").takeIf { it.isNotBlank() && it != "null" },
            createdAt = optLong("createdAt", 0L),
            syncStatus = "SYNCED",
            updatedAt = optLong("updatedAt", 0L),
            customerCopyRequested = optBoolean("customerCopyRequested", false)
        )
    }

    /**
     * Neither tenantId nor tableOrderId is included, since the parent id is carried in the POST
     * path.
     */
    private fun TableOrderItem.toItemJson(): JSONObject = JSONObject().apply {
        put("lineId", lineId)
        put("menuItemId", menuItemId)
        put("itemName", itemName)
        put("unitPrice", unitPrice)
        put("quantity", quantity)
        put("lineTotal", lineTotal)
        put("discountPercent", discountPercent)
        put("printed", printed)
    }

    /**
     * A missing lineId or tenantId throws, and absent numeric fields become zero. For example,
     * lineId "3" under header "T1" gets the local id "T1:3".
     */
    private fun JSONObject.toItem(tableOrderId: String): TableOrderItem {
        val lineId = getString("lineId")
        return TableOrderItem(
            id = "$tableOrderId:$lineId",
            tableOrderId = tableOrderId,
            lineId = lineId,
            tenantId = getString("tenantId"),
            menuItemId = optString("menuItemId"),
            itemName = optString("itemName"),
            unitPrice = optDouble("unitPrice", 0.0),
            quantity = optInt("quantity", 0),
            lineTotal = optDouble("lineTotal", 0.0),
            discountPercent = optDouble("discountPercent", 0.0),
            printed = optBoolean("printed", false),
            syncStatus = "SYNCED",
            updatedAt = optLong("updatedAt", 0L)
        )
    }
}
