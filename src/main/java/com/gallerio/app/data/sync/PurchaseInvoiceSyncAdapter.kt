/*
 * Keeps purchase invoices in step between the local database and the server, one tenant at a time.
 * push sends each pending invoice and records the server's updatedAt through markSynced. pull
 * fetches server changes made since a cursor stored per tenant, writes those that don't clash with
 * local edits, and moves the cursor forward. The two private extensions convert between the entity
 * and its JSON form.
 */
package com.gallerio.app.data.sync

import android.util.Log
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.local.PurchaseInvoice
import com.gallerio.app.data.local.PurchaseInvoiceDao
import com.gallerio.app.data.local.invoiceLineItemsFromJsonArray
import com.gallerio.app.data.local.invoiceLineItemsToJsonArray
import com.gallerio.app.data.network.ApiClient
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONArray
import org.json.JSONObject

@Singleton
class PurchaseInvoiceSyncAdapter @Inject constructor(
    private val dao: PurchaseInvoiceDao,
    private val apiClient: ApiClient,
    private val preferencesManager: PreferencesManager
) : EntitySyncAdapter {

    override val endpoint = "purchase-invoices"

    override suspend fun push(tenantId: String) {
        val pending = dao.getPending(tenantId)
        for (invoice in pending) {
            try {
                // A voided invoice is posted with no body: only its id travels, in the path.
                val json = if (invoice.status == "VOID") {
                    apiClient.syncPost("$endpoint/${invoice.id}/void")
                } else {
                    apiClient.syncPost(endpoint, invoice.toJson())
                }
                val serverUpdatedAt = json.getLong("updatedAt")
                dao.markSynced(invoice.id, invoice.updatedAt, serverUpdatedAt)
            } catch (e: Exception) {
                Log.w("PurchaseInvoiceSyncAdapter", "push failed for ${invoice.id}", e)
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
            val existing = dao.getById(id, tenantId)
            // Only overwrite rows that have no unsynced local changes
            if (existing == null || existing.syncStatus == "SYNCED") {
                dao.insert(obj.toInvoiceEntity())
            }
            // A missing updatedAt falls back to the current maximum, so it never moves the cursor.
            // With since=100 and rows at 150 and 120, the cursor ends at 150.
            val updatedAt = obj.optLong("updatedAt", maxUpdatedAt)
            if (updatedAt > maxUpdatedAt) maxUpdatedAt = updatedAt
        }
        // An empty response, or one with no newer timestamps, leaves the stored cursor as it was.
        if (maxUpdatedAt > since) {
            preferencesManager.setSyncCursor(tenantId, endpoint, maxUpdatedAt)
        }
    }

    private fun PurchaseInvoice.toJson(): JSONObject {
        val obj = JSONObject()
        obj.put("id", id)
        obj.put("supplierId", supplierId)
        obj.put("invoiceNo", invoiceNo)
        obj.put("invoiceDate", invoiceDate)
        obj.put("dueDate", dueDate)
        obj.put("totalAmount", totalAmount)
        obj.put("purchaseType", purchaseType)
        obj.put("items", items.invoiceLineItemsToJsonArray())
        return obj
    }

    /**
     * getString throws when id or tenantId is missing. In pull nothing catches it, so the whole
     * pull stops before the cursor is saved.
     */
    private fun JSONObject.toInvoiceEntity(): PurchaseInvoice {
        val items = invoiceLineItemsFromJsonArray(optJSONArray("items"))
        return PurchaseInvoice(
            id = getString("id"),
            tenantId = getString("tenantId"),
            supplierId = optString("supplierId"),
            invoiceNo = optString("invoiceNo"),
            invoiceDate = optLong("invoiceDate", 0L),
            dueDate = optLong("dueDate", 0L),
            items = items,
            totalAmount = optDouble("totalAmount", 0.0),
            purchaseType = optString("purchaseType").ifBlank { "CREDIT" },
            status = optString("status", "ACTIVE"),
            syncStatus = "SYNCED",
            updatedAt = optLong("updatedAt", 0L)
        )
    }
}
