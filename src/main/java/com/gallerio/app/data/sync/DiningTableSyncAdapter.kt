/*
 * Mirrors the category adapter for dining tables under the "tables" endpoint. push sends pending
 * rows one at a time and records the server's updatedAt. pull applies remote changes newer than
 * the stored cursor, but never over rows whose local syncStatus is not SYNCED.
 */
package com.gallerio.app.data.sync

import android.util.Log
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.local.DiningTable
import com.gallerio.app.data.local.DiningTableDao
import com.gallerio.app.data.network.ApiClient
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.max

@Singleton
class DiningTableSyncAdapter @Inject constructor(
    private val dao: DiningTableDao,
    private val apiClient: ApiClient,
    private val preferencesManager: PreferencesManager
) : EntitySyncAdapter {

    override val endpoint = "tables"

    override suspend fun push(tenantId: String) {
        dao.getPending(tenantId).forEach { table ->
            try {
                val remote = apiClient.syncPut("$endpoint/${table.id}", table.toJson())
                // This reads the server timestamp from the PUT reply, so a reply without updatedAt
                // throws and lands in the catch below.
                dao.markSynced(table.id, table.updatedAt, remote.getLong("updatedAt"))
            } catch (e: Exception) {
                Log.w("DiningTableSyncAdapter", "push failed for ${table.id}", e)
            }
        }
    }

    override suspend fun pull(tenantId: String) {
        val since = preferencesManager.getSyncCursor(tenantId, endpoint)
        var newest = since
        // A body that is not a JSON array throws here, before any row is written or the cursor is
        // read back.
        val array = JSONArray(apiClient.syncGet("$endpoint?since=$since"))
        for (i in 0 until array.length()) {
            val json = array.getJSONObject(i)
            val id = json.getString("id")
            val local = dao.getById(id, tenantId)
            // Only overwrite rows that have no unsynced local changes
            if (local == null || local.syncStatus == "SYNCED") {
                dao.insert(json.toTable())
            }
            // A row lacking updatedAt falls back to the current newest and cannot move the cursor.
            newest = max(newest, json.optLong("updatedAt", newest))
        }
        // An empty or older batch leaves the stored cursor as it was.
        if (newest > since) preferencesManager.setSyncCursor(tenantId, endpoint, newest)
    }

    private fun DiningTable.toJson() = JSONObject().apply {
        put("id", id)
        put("name", name)
        put("sortOrder", sortOrder)
        put("isActive", isActive)
    }

    /**
     * Rows from the server are marked SYNCED so a later push does not send them back.
     */
    private fun JSONObject.toTable() = DiningTable(
        id = getString("id"),
        tenantId = getString("tenantId"),
        name = optString("name"),
        sortOrder = optInt("sortOrder", 0),
        isActive = optBoolean("isActive", true),
        syncStatus = "SYNCED",
        updatedAt = optLong("updatedAt", 0L)
    )
}
