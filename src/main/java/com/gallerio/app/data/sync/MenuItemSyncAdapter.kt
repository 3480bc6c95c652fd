/*
 * Keeps menu items in step between the local DAO and the remote API for one tenant. push sends
 * each pending row with a PUT and marks it synced using the server's updatedAt. pull fetches rows
 * changed since a stored cursor, inserts those that have no local edits waiting, and moves the
 * cursor forward. toJson and fromJson convert between MenuItem and JSON.
 */
package com.gallerio.app.data.sync

import android.util.Log
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.local.MenuItem
import com.gallerio.app.data.local.MenuItemDao
import com.gallerio.app.data.network.ApiClient
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONArray
import org.json.JSONObject

@Singleton
class MenuItemSyncAdapter @Inject constructor(
    private val dao: MenuItemDao,
    private val apiClient: ApiClient,
    private val preferencesManager: PreferencesManager,
) : EntitySyncAdapter {
    override val endpoint = "menu-items"

    override suspend fun push(tenantId: String) {
        dao.getPending(tenantId).forEach { item ->
            try {
                val resp = apiClient.syncPut("$endpoint/${item.id}", toJson(item))
                // getLong throws if the response has no updatedAt, so that case also lands in the
                // catch and the row stays pending for the next push.
                dao.markSynced(item.id, item.updatedAt, resp.getLong("updatedAt"))
            } catch (e: Exception) {
                Log.w("MenuItemSyncAdapter", "push failed for ${item.id}", e)
            }
        }
    }

    override suspend fun pull(tenantId: String) {
        val cursor = preferencesManager.getSyncCursor(tenantId, endpoint)
        var newCursor = cursor
        val arr = JSONArray(apiClient.syncGet("$endpoint?since=$cursor"))
        for (i in 0 until arr.length()) {
            val obj = arr.getJSONObject(i)
            val id = obj.getString("id")
            val existing = dao.getById(id, tenantId)
            // Local rows with unpushed changes are not overwritten
            if (existing == null || existing.syncStatus == "SYNCED") {
                dao.insert(fromJson(obj))
            }
            // The cursor only grows. With a cursor of 100 and items at 150 and 120, it ends at
            // 150. An item without updatedAt leaves it unchanged.
            newCursor = maxOf(newCursor, obj.optLong("updatedAt", newCursor))
        }
        // The cursor is saved only after the whole array is handled, so a throw partway through
        // leaves the old cursor and the next pull fetches those rows again.
        if (newCursor > cursor) preferencesManager.setSyncCursor(tenantId, endpoint, newCursor)
    }

    private fun toJson(item: MenuItem) = JSONObject().apply {
        put("id", item.id); put("categoryId", item.categoryId); put("name", item.name)
        put("price", item.price); put("isAvailable", item.isAvailable)
        put("sortOrder", item.sortOrder); put("linkedInventoryItemId", item.linkedInventoryItemId)
        put("discountPercent", item.discountPercent)
    }

    /**
     * A missing id or tenantId throws. A blank or literal "null" linkedInventoryItemId becomes a
     * real null.
     */
    private fun fromJson(o: JSONObject) = MenuItem(
        id = o.getString("id"), tenantId = o.getString("tenantId"), categoryId = o.optString("categoryId"),
        name = o.optString("name"), price = o.optDouble("price", 0.0), isAvailable = o.optBoolean("isAvailable", true),
        sortOrder = o.optInt("sortOrder", 0), linkedInventoryItemId = o.optString("linkedInventoryItemId").let { if (it.isBlank() || it == "null") null else it },
        discountPercent = o.optDouble("discountPercent", 0.0), syncStatus = "SYNCED",
        updatedAt = o.optLong("updatedAt", 0)
    )
}
