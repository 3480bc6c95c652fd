/*
 * Syncs inventory items for one tenant between the local DAO and the server. push sends each
 * pending row with a PUT and records the server's reply. A row that fails is logged and skipped,
 * so the remaining rows still go out. pull fetches rows changed since a stored per-tenant cursor.
 * It stores only those rows that have no unsynced local edits, then moves the cursor to the
 * largest updatedAt it saw.
 */
package com.gallerio.app.data.sync

import android.util.Log
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.local.InventoryItem
import com.gallerio.app.data.local.InventoryItemDao
import com.gallerio.app.data.network.ApiClient
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class InventoryItemSyncAdapter @Inject constructor(
    private val dao: InventoryItemDao,
    private val apiClient: ApiClient,
    private val preferencesManager: PreferencesManager
) : EntitySyncAdapter {

    override val endpoint: String = "inventory-items"

    override suspend fun push(tenantId: String) {
        val pending = dao.getPending(tenantId)
        for (item in pending) {
            try {
                val url = "$endpoint/${item.id}"
                val response = apiClient.syncPut(url, toJson(item))
                // Passes the local updatedAt together with the server's. The server's currentStock
                // is used when the reply has one; otherwise the local value is kept.
                dao.markSynced(item.id, item.updatedAt, response.getLong("updatedAt"), response.optDouble("currentStock", item.currentStock))
            } catch (e: Exception) {
                Log.w("InventoryItemSyncAdapter", "push failed for ${item.id}", e)
                // best effort: log and continue
            }
        }
    }

    override suspend fun pull(tenantId: String) {
        val since = preferencesManager.getSyncCursor(tenantId, endpoint)
        var cursor = since
        val url = "$endpoint?since=$cursor"
        val response = apiClient.syncGet(url)
        val array = JSONArray(response)
        for (i in 0 until array.length()) {
            val json = array.getJSONObject(i)
            // A missing id throws here, and pull does not catch it. The whole pull then stops
            // before the cursor is saved.
            val id = json.getString("id")
            val existing = dao.getById(id, tenantId)
            // Local rows with unsynced changes are not overwritten
            if (existing == null || existing.syncStatus == "SYNCED") {
                dao.insert(fromJson(json))
            }
            // Rows without updatedAt fall back to the current cursor, so they never move it.
            // Skipped rows still advance it. For example, cursor 100 with rows at 150 and 120 ends
            // at 150.
            val updatedAt = json.optLong("updatedAt", cursor)
            cursor = maxOf(cursor, updatedAt)
        }
        // An empty or older-only response leaves the stored cursor untouched.
        if (cursor > since) {
            preferencesManager.setSyncCursor(tenantId, endpoint, cursor)
        }
    }

    /**
     * Only these fields are sent; tenantId, syncStatus and updatedAt are not included.
     */
    private fun toJson(item: InventoryItem): JSONObject = JSONObject().apply {
        put("id", item.id)
        put("name", item.name)
        put("unit", item.unit)
        put("currentStock", item.currentStock)
        put("reorderLevel", item.reorderLevel)
        put("costPrice", item.costPrice)
        put("category", item.category)
    }

    /**
     * Rows are built as SYNCED. Missing numbers become 0.0 and a missing updatedAt becomes 0. A
     * blank category, or the text "null" that optString returns for a JSON null, becomes a Kotlin
     * null.
     */
    private fun fromJson(json: JSONObject) = InventoryItem(
        id = json.getString("id"),
        tenantId = json.getString("tenantId"),
        name = json.optString("name"),
        unit = json.optString("unit"),
        currentStock = json.optDouble("currentStock", 0.0),
        reorderLevel = json.optDouble("reorderLevel", 0.0),
        costPrice = json.optDouble("costPrice", 0.0),
        category = json.optString("category").takeIf { it.isNotBlank() && it != "null" },
        syncStatus = "SYNCED",
        updatedAt = json.optLong("updatedAt", 0L)
    )
}
