/*
 * Keeps local categories and the server in step for one tenant, in two separate passes. push sends
 * each pending local row with a PUT and hands the server's updatedAt to the DAO. pull fetches rows
 * changed after a per-tenant, per-endpoint cursor held by PreferencesManager, stores those without
 * local edits, then moves the cursor forward.
 */
package com.gallerio.app.data.sync

import android.util.Log
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.local.Category
import com.gallerio.app.data.local.CategoryDao
import com.gallerio.app.data.network.ApiClient
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.max

@Singleton
class CategorySyncAdapter @Inject constructor(
    private val dao: CategoryDao,
    private val apiClient: ApiClient,
    private val preferencesManager: PreferencesManager
) : EntitySyncAdapter {

    override val endpoint = "categories"

    override suspend fun push(tenantId: String) {
        dao.getPending(tenantId).forEach { category ->
            try {
                val remote = apiClient.syncPut("$endpoint/${category.id}", category.toJson())
                dao.markSynced(category.id, category.updatedAt, remote.getLong("updatedAt"))
            } catch (e: Exception) {
                Log.w("CategorySyncAdapter", "push failed for ${category.id}", e)
            }
        }
    }

    override suspend fun pull(tenantId: String) {
        val since = preferencesManager.getSyncCursor(tenantId, endpoint)
        var newest = since
        val array = JSONArray(apiClient.syncGet("$endpoint?since=$since"))
        for (i in 0 until array.length()) {
            val json = array.getJSONObject(i)
            val id = json.getString("id")
            val local = dao.getById(id, tenantId)
            // Only overwrite rows that have no unsynced local changes
            if (local == null || local.syncStatus == "SYNCED") {
                dao.insert(json.toCategory())
            }
            // The cursor follows the newest updatedAt seen, even for skipped rows; for example,
            // since 100 and rows at 150 and 120 give 150.
            newest = max(newest, json.optLong("updatedAt", newest))
        }
        // The cursor is saved only after the loop, so if a row throws partway through, rows
        // already stored are fetched again next time.
        if (newest > since) preferencesManager.setSyncCursor(tenantId, endpoint, newest)
    }

    /**
     * Only these four fields are sent, with no tenantId or updatedAt.
     */
    private fun Category.toJson() = JSONObject().apply {
        put("id", id)
        put("name", name)
        put("sortOrder", sortOrder)
        put("isActive", isActive)
    }

    /**
     * id and tenantId are required and throw if absent; sortOrder falls back to 0, isActive to
     * true and updatedAt to 0.
     */
    private fun JSONObject.toCategory() = Category(
        id = getString("id"),
        tenantId = getString("tenantId"),
        name = optString("name"),
        sortOrder = optInt("sortOrder", 0),
        isActive = optBoolean("isActive", true),
        syncStatus = "SYNCED",
        updatedAt = optLong("updatedAt", 0L)
    )
}
