/*
 * Moves kitchen issue records between the local DAO and the server's kitchen-issues endpoint for
 * one tenant. push sends each pending row, routing VOID ones to a per-issue void path and the rest
 * as full JSON, then marks the row synced using the server's updatedAt. pull fetches rows changed
 * since a stored per-tenant cursor and overwrites only local rows that are already synced. It then
 * advances the cursor to the largest updatedAt it saw.
 */
package com.gallerio.app.data.sync

import android.util.Log
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.local.KitchenIssue
import com.gallerio.app.data.local.KitchenIssueDao
import com.gallerio.app.data.local.issueLineItemsFromJsonArray
import com.gallerio.app.data.local.issueLineItemsToJsonArray
import com.gallerio.app.data.network.ApiClient
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONArray
import org.json.JSONObject

@Singleton
class KitchenIssueSyncAdapter @Inject constructor(
    private val dao: KitchenIssueDao,
    private val apiClient: ApiClient,
    private val preferencesManager: PreferencesManager
) : EntitySyncAdapter {

    companion object { private const val TAG = "KitchenIssueSyncAdapter" }

    override val endpoint = "kitchen-issues"

    override suspend fun push(tenantId: String) {
        dao.getPending(tenantId).forEach { issue ->
            try {
                val resp = if (issue.status == "VOID") {
                    // Voided issues go to the void endpoint; the server's response supplies the new updatedAt.
                    apiClient.syncPost("$endpoint/${issue.id}/void")
                } else {
                    apiClient.syncPost(endpoint, issue.toJson())
                }
                dao.markSynced(issue.id, issue.updatedAt, resp.getLong("updatedAt"))
            } catch (e: Exception) {
                Log.w(TAG, "push failed for ${issue.id}", e)
            }
        }
    }

    override suspend fun pull(tenantId: String) {
        val since = preferencesManager.getSyncCursor(tenantId, endpoint)
        var maxUpdatedAt = since
        val resp = apiClient.syncGet("$endpoint?since=$since")
        val arr = JSONArray(resp)
        for (i in 0 until arr.length()) {
            val json = arr.getJSONObject(i)
            val id = json.getString("id")
            val local = dao.getById(id, tenantId)
            // Only overwrite local rows that have no unsynced changes.
            if (local == null || local.syncStatus == "SYNCED") {
                dao.insert(json.toKitchenIssue())
            }
            // The cursor advances even for rows skipped above. A missing updatedAt falls back to
            // the running maximum, so it cannot lower it; for example, since=100 with rows at 150
            // and 120 gives 150.
            maxUpdatedAt = maxOf(maxUpdatedAt, json.optLong("updatedAt", maxUpdatedAt))
        }
        // An empty response or older timestamps leave the stored cursor unchanged.
        if (maxUpdatedAt > since) preferencesManager.setSyncCursor(tenantId, endpoint, maxUpdatedAt)
    }

    /**
     * Status, tenantId and updatedAt are not sent in this body.
     */
    private fun KitchenIssue.toJson(): JSONObject = JSONObject().apply {
        put("id", id); put("issuedAt", issuedAt)
        put("issuedByEmployeeId", issuedByEmployeeId); put("issuedByName", issuedByName)
        put("notes", notes); put("direction", direction)
        put("items", items.issueLineItemsToJsonArray())
    }

    private fun JSONObject.toKitchenIssue(): KitchenIssue {
        val items = issueLineItemsFromJsonArray(optJSONArray("items"))
        return KitchenIssue(
            id = getString("id"),
            tenantId = getString("tenantId"),
            issuedAt = optLong("issuedAt", 0L),
            issuedByEmployeeId = optString("issuedByEmployeeId").takeIf { it.isNotBlank() && it != "null" },
            issuedByName = optString("issuedByName").takeIf { it.isNotBlank() && it != "null" },
            items = items,
            direction = optString("direction", "TO_KITCHEN").takeIf { it.isNotBlank() && it != "null" } ?: "TO_KITCHEN",
            notes = optString("notes").takeIf { it.isNotBlank() && it != "null" },
            status = optString("status", "ACTIVE"),
            syncStatus = "SYNCED",
            updatedAt = optLong("updatedAt", 0L)
        )
    }
}
