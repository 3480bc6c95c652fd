/*
 * Syncs supplier payment rows between the local DAO and the server's supplier-payments endpoint
 * for one tenant. push sends each pending row with a PUT and marks it synced using the server's
 * returned updatedAt. pull fetches rows changed since a stored per-tenant cursor, inserts each one
 * unless the local copy has unsynced changes, and then moves the cursor forward to the largest
 * updatedAt seen.
 */
package com.gallerio.app.data.sync

import android.util.Log
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.local.SupplierPayment
import com.gallerio.app.data.local.SupplierPaymentDao
import com.gallerio.app.data.network.ApiClient
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONArray
import org.json.JSONObject

@Singleton
class SupplierPaymentSyncAdapter @Inject constructor(
    private val dao: SupplierPaymentDao,
    private val apiClient: ApiClient,
    private val preferencesManager: PreferencesManager
) : EntitySyncAdapter {

    override val endpoint = "supplier-payments"

    override suspend fun push(tenantId: String) {
        val pending = dao.getPending(tenantId)
        for (payment in pending) {
            try {
                val response = apiClient.syncPut("$endpoint/${payment.id}", toJson(payment))
                dao.markSynced(payment.id, payment.updatedAt, response.getLong("updatedAt"))
            } catch (e: Exception) {
                Log.w("SupplierPaymentSyncAdapter", "push failed for ${payment.id}", e)
            }
        }
    }

    override suspend fun pull(tenantId: String) {
        val cursor = preferencesManager.getSyncCursor(tenantId, endpoint)
        val response = apiClient.syncGet("$endpoint?since=$cursor")
        val arr = JSONArray(response)
        var maxUpdatedAt = cursor

        for (i in 0 until arr.length()) {
            val obj = arr.getJSONObject(i)
            val id = obj.getString("id")
            val existing = dao.getById(id, tenantId)
            // Local rows with unsynced changes are not overwritten by the server copy
            if (existing == null || existing.syncStatus == "SYNCED") {
                dao.insert(fromJson(obj))
            }
            // A missing updatedAt falls back to the current maximum, so the cursor never moves
            // back. Skipped rows still move it forward: with cursor 100 and rows at 150 and 120,
            // it ends at 150.
            maxUpdatedAt = maxOf(maxUpdatedAt, obj.optLong("updatedAt", maxUpdatedAt))
        }
        // An empty response leaves the stored cursor unchanged.
        if (maxUpdatedAt > cursor) preferencesManager.setSyncCursor(tenantId, endpoint, maxUpdatedAt)
    }

    /**
     * tenantId, syncStatus and updatedAt are not sent.
     */
    private fun toJson(p: SupplierPayment) = JSONObject().apply {
        put("id", p.id)
        put("supplierId", p.supplierId)
        put("invoiceId", p.invoiceId)
        put("amount", p.amount)
        put("date", p.date)
        put("mode", p.mode)
        put("notes", p.notes)
    }

    /**
     * Blank values and the literal "null" string become Kotlin null for the optional fields. Every
     * pulled row is stored as SYNCED.
     */
    private fun fromJson(obj: JSONObject) = SupplierPayment(
        id = obj.getString("id"),
        tenantId = obj.getString("tenantId"),
        supplierId = obj.optString("supplierId"),
        invoiceId = obj.optString("invoiceId").takeUnless { it.isBlank() || it == "null" },
        amount = obj.optDouble("amount", 0.0),
        date = obj.optLong("date", 0),
        mode = obj.optString("mode").takeUnless { it.isBlank() || it == "null" },
        notes = obj.optString("notes").takeUnless { it.isBlank() || it == "null" },
        syncStatus = "SYNCED",
        updatedAt = obj.optLong("updatedAt", 0)
    )
}
