/*
 * Keeps local suppliers and the server in step for one tenant. push sends each pending supplier by
 * PUT and records the server's updatedAt through markSynced. pull fetches records changed since a
 * stored per-tenant cursor and overwrites local rows only when they hold no unsynced edits. It
 * then moves the cursor to the highest updatedAt seen. Push failures are logged per record, while
 * pull errors are not caught and reach the caller.
 */
package com.gallerio.app.data.sync

import android.util.Log
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.local.Supplier
import com.gallerio.app.data.local.SupplierDao
import com.gallerio.app.data.network.ApiClient
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONArray
import org.json.JSONObject

@Singleton
class SupplierSyncAdapter @Inject constructor(
    private val dao: SupplierDao,
    private val apiClient: ApiClient,
    private val preferencesManager: PreferencesManager
) : EntitySyncAdapter {

    override val endpoint: String = "suppliers"

    override suspend fun push(tenantId: String) {
        // Each supplier has its own try, so one failed PUT or missing updatedAt in a response
        // skips only that supplier's markSynced, and the loop goes on.
        dao.getPending(tenantId).forEach { supplier ->
            try {
                val response = apiClient.syncPut("$endpoint/${supplier.id}", toJson(supplier))
                dao.markSynced(supplier.id, supplier.updatedAt, response.getLong("updatedAt"))
            } catch (e: Exception) {
                Log.w("SupplierSyncAdapter", "push failed for ${supplier.id}", e)
            }
        }
    }

    override suspend fun pull(tenantId: String) {
        val since = preferencesManager.getSyncCursor(tenantId, endpoint)
        val response = apiClient.syncGet("$endpoint?since=$since")
        val array = JSONArray(response)
        var maxUpdatedAt = since

        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)
            val id = obj.getString("id")
            val local = dao.getById(id, tenantId)

            // A row whose status is not "SYNCED" holds local edits not yet pushed, so the server
            // copy is skipped rather than overwriting them. The cursor below still advances past
            // that record.
            if (local == null || local.syncStatus == "SYNCED") {
                dao.insertAll(listOf(fromJson(obj)))
            }

            // A record without updatedAt falls back to the running maximum, so it can never lower
            // the cursor. For example, with since=100 and records at 150 and then one with no
            // timestamp, the maximum stays 150.
            maxUpdatedAt = maxOf(maxUpdatedAt, obj.optLong("updatedAt", maxUpdatedAt))
        }

        // The cursor is only written when it actually moved, so an empty response leaves the
        // stored value untouched.
        if (maxUpdatedAt > since) {
            preferencesManager.setSyncCursor(tenantId, endpoint, maxUpdatedAt)
        }
    }

    private fun toJson(supplier: Supplier): JSONObject = JSONObject().apply {
        put("id", supplier.id)
        put("name", supplier.name)
        put("phone", supplier.phone)
        put("address", supplier.address)
        put("gstin", supplier.gstin)
        put("notes", supplier.notes)
    }

    // Blank values and the literal "null" from optString are stored as null.
    private fun fromJson(obj: JSONObject): Supplier = Supplier(
        id = obj.getString("id"),
        tenantId = obj.getString("tenantId"),
        name = obj.optString("name"),
        phone = obj.optString("phone").ifBlank { null }.takeIf { it != "null" },
        address = obj.optString("address").ifBlank { null }.takeIf { it != "null" },
        gstin = obj.optString("gstin").ifBlank { null }.takeIf { it != "null" },
        notes = obj.optString("notes").ifBlank { null }.takeIf { it != "null" },
        syncStatus = "SYNCED",
        updatedAt = obj.optLong("updatedAt", 0L)
    )
}
