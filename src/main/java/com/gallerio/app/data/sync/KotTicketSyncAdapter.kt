package com.gallerio.app.data.sync

import android.util.Log
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.local.KotTicket
import com.gallerio.app.data.local.KotTicketDao
import com.gallerio.app.data.local.kotTicketLinesFromJsonArray
import com.gallerio.app.data.local.toJsonArray
import com.gallerio.app.data.network.ApiClient
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONArray
import org.json.JSONObject

@Singleton
class KotTicketSyncAdapter @Inject constructor(
    private val dao: KotTicketDao,
    private val apiClient: ApiClient,
    private val preferencesManager: PreferencesManager
) : EntitySyncAdapter {

    override val endpoint = "kot-tickets"

    override suspend fun push(tenantId: String) {
        dao.getPending(tenantId).forEach { ticket ->
            try {
                val response = apiClient.syncPut("$endpoint/${ticket.id}", ticket.toJson())
                // getLong throws when updatedAt is absent, so the ticket keeps its pending status
                // and is retried on the next push.
                val serverTs = response.getLong("updatedAt")
                // optString yields an empty string for a missing key and "null" for a JSON null, so
                // either keeps the number already stored rather than clearing it.
                val serverKotNo = response.optString("kotNo").takeUnless { it.isBlank() || it == "null" }
                dao.markSynced(ticket.id, ticket.updatedAt, serverTs, serverKotNo)
            } catch (e: Exception) {
                // A failure is logged and skipped so one bad ticket does not stop the rest of the
                // batch.
                Log.w("KotTicketSyncAdapter", "push failed for ${ticket.id}", e)
            }
        }
    }

    override suspend fun pull(tenantId: String) {
        val startingCursor = preferencesManager.getSyncCursor(tenantId, endpoint)
        var cursor = startingCursor
        // Any network or parse failure here propagates before the cursor is saved.
        val response = apiClient.syncGet("$endpoint?since=$cursor")
        val arr = JSONArray(response)
        for (i in 0 until arr.length()) {
            val obj = arr.getJSONObject(i)
            val id = obj.getString("id")
            val local = dao.getById(id)
            // Only rows that are missing locally or already SYNCED are overwritten with the
            // server copy; locally modified (not yet synced) rows are left untouched.
            if (local == null || local.syncStatus == "SYNCED") {
                dao.insert(fromJson(obj))
            }
            // A row without updatedAt leaves the cursor as is; with cursor 100 and rows at 150 and
            // 120, it ends at 150.
            cursor = maxOf(cursor, obj.optLong("updatedAt", cursor))
        }
        // Only persist if pull actually advanced past what we had — never walk the cursor backwards.
        if (cursor > startingCursor) {
            preferencesManager.setSyncCursor(tenantId, endpoint, cursor)
        }
    }

    private fun KotTicket.toJson() = JSONObject().apply {
        put("id", id)
        put("billId", billId)
        put("kotNumber", kotNumber)
        employeeName?.let { put("employeeName", it) }
        put("createdAt", createdAt)
        put("items", items.toJsonArray())
        put("cancelled", cancelled)
        reason?.let { put("reason", it) }
        // serverKotNo is only sent once it has been set.
        serverKotNo?.let { put("kotNo", it) }
    }

    private fun fromJson(obj: JSONObject) = KotTicket(
        id = obj.getString("id"),
        tenantId = obj.getString("tenantId"),
        billId = obj.optString("billId"),
        kotNumber = obj.optInt("kotNumber", 0),
        employeeName = obj.optString("employeeName").takeUnless { it.isBlank() || it == "null" },
        items = kotTicketLinesFromJsonArray(obj.optJSONArray("items")),
        createdAt = obj.optLong("createdAt", 0L),
        syncStatus = "SYNCED",
        updatedAt = obj.optLong("updatedAt", 0L),
        serverKotNo = obj.optString("kotNo").takeUnless { it.isBlank() || it == "null" },
        cancelled = obj.optBoolean("cancelled", false),
        reason = obj.optString("reason").takeUnless { it.isBlank() || it == "null" }
    )
}
