/*
 * Keeps local employee rows and the server in step for one tenant. push sends each pending row by
 * PUT and records the server's updatedAt, while pull reads rows changed since a per-tenant cursor
 * kept in PreferencesManager, writes those without local unsynced edits, then moves the cursor
 * forward.
 */
package com.gallerio.app.data.sync

import android.util.Log
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.local.Employee
import com.gallerio.app.data.local.EmployeeDao
import com.gallerio.app.data.network.ApiClient
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.max
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Singleton
class EmployeeSyncAdapter @Inject constructor(
    private val dao: EmployeeDao,
    private val apiClient: ApiClient,
    private val preferencesManager: PreferencesManager
) : EntitySyncAdapter {

    override val endpoint = "employees"

    override suspend fun push(tenantId: String) {
        dao.getPending(tenantId).forEach { entity ->
            try {
                val response = apiClient.syncPut("$endpoint/${entity.id}", entity.toJson())
                dao.markSynced(entity.id, entity.updatedAt, response.getLong("updatedAt"))
            } catch (e: Exception) {
                // A failed PUT, or a response without updatedAt, is only logged, so the row stays
                // pending for the next push.
                Log.w("EmployeeSyncAdapter", "push failed for ${entity.id}", e)
            }
        }
    }

    @Throws(JSONException::class)
    override suspend fun pull(tenantId: String) {
        val cursor = preferencesManager.getSyncCursor(tenantId, endpoint)
        val items = JSONArray(apiClient.syncGet("$endpoint?since=$cursor"))
        var maxUpdated = cursor
        for (i in 0 until items.length()) {
            val obj = items.getJSONObject(i)
            val id = obj.getString("id")
            val existing = dao.getById(id, tenantId)
            // Local rows with unsynced changes are not overwritten by the server copy
            if (existing == null || existing.syncStatus == "SYNCED") {
                dao.insert(obj.toEmployee())
            }
            // The cursor only moves up: a cursor of 100 with rows at 90 and 150 ends at 150, even
            // when a row was skipped above.
            maxUpdated = max(maxUpdated, obj.optLong("updatedAt", maxUpdated))
        }
        // An empty or older batch leaves the stored cursor unchanged.
        if (maxUpdated > cursor) preferencesManager.setSyncCursor(tenantId, endpoint, maxUpdated)
    }

    private fun Employee.toJson() = JSONObject().apply {
        // tenantId and updatedAt are not sent in the body.
        put("id", id); put("name", name); put("pinHash", pinHash)
        put("role", role); put("isActive", isActive)
    }

    /**
     * Server rows are stored as SYNCED, and a missing updatedAt becomes 0.
     */
    private fun JSONObject.toEmployee() = Employee(
        id        = getString("id"),
        tenantId  = getString("tenantId"),
        name      = optString("name"),
        pinHash   = optString("pinHash"),
        role      = optString("role"),
        isActive  = optBoolean("isActive", true),
        syncStatus = "SYNCED",
        updatedAt = optLong("updatedAt", 0L)
    )
}
