/*
 * Moves bills and their line items between the local DAOs and the server's bills sync endpoint.
 * push sends each pending bill with its items as one JSON body, then stores the server's updatedAt
 * and bill number. pull fetches changes since a per-tenant cursor kept in PreferencesManager,
 * writes the accepted bills and items, and then advances the cursor. toJson, fromJson and
 * lineItemFromJson hold the field mapping, so a field added to Bill or BillItem must be mapped in
 * both directions.
 */
package com.gallerio.app.data.sync

import android.util.Log
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.BillDao
import com.gallerio.app.data.local.BillItem
import com.gallerio.app.data.local.BillItemDao
import com.gallerio.app.data.local.paymentSplitsFromJsonArray
import com.gallerio.app.data.local.toJsonArray
import com.gallerio.app.data.network.ApiClient
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONArray
import org.json.JSONObject

/**
 * Syncs bills as a whole unit (header + items). On pull, a bill is inserted only if there is no
 * local copy, or the local copy is already SYNCED; a local copy with any other sync status is
 * left untouched.
 */
@Singleton
class BillSyncAdapter @Inject constructor(
    private val billDao: BillDao,
    private val billItemDao: BillItemDao,
    private val apiClient: ApiClient,
    private val preferencesManager: PreferencesManager,
) : EntitySyncAdapter {

    /**
     * Serves both as the URL prefix and as the key of the stored cursor, so renaming it starts
     * pull from whatever cursor is stored under the new name.
     */
    override val endpoint = "bills"

    override suspend fun push(tenantId: String) {
        // Each bill is tried on its own. A failure is logged and the loop moves on, so that bill
        // stays pending for the next push.
        billDao.getPending(tenantId).forEach { bill ->
            try {
                val items = billItemDao.getForBillOnce(bill.id)
                // The PUT body carries the bill together with all of its current items, which
                // keeps header and lines in one request.
                val responseJson = apiClient.syncPut("$endpoint/${bill.id}", toJson(bill, items))
                // getLong throws if the response lacks updatedAt; the catch then leaves the bill
                // pending. A blank, missing or JSON-null billNo keeps the number already stored.
                billDao.markSynced(
                    bill.id,
                    bill.updatedAt,
                    responseJson.getLong("updatedAt"),
                    responseJson.optString("billNo").takeIf { it.isNotBlank() && it != "null" },
                )
            } catch (e: Exception) {
                Log.w("BillSyncAdapter", "push failed for ${bill.id}", e)
            }
        }
    }

    override suspend fun pull(tenantId: String) {
        val cursor = preferencesManager.getSyncCursor(tenantId, endpoint)
        // The cursor is the largest updatedAt seen so far, so a cursor of 0 asks for every bill.
        val json = apiClient.syncGet("$endpoint?since=$cursor")
        val array = JSONArray(json)
        var maxSeen = cursor
        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)
            // A missing id throws here and aborts the whole pull before the cursor is saved,
            // although bills already inserted in this run stay.
            val existing = billDao.getById(obj.getString("id"), tenantId)
            if (existing == null || existing.syncStatus == "SYNCED") {
                billDao.insert(fromJson(obj))
                // Items are written only when the array is present. Local items that are absent
                // from it are not removed here.
                obj.optJSONArray("items")?.let { itemsArray ->
                    val items = (0 until itemsArray.length()).map { j -> lineItemFromJson(obj.getString("id"), itemsArray.getJSONObject(j)) }
                    billItemDao.insertAll(items)
                }
            }
            // A bill with no updatedAt leaves maxSeen unchanged. With cursor 100 and bills at 150
            // and 120, maxSeen ends at 150. Bills skipped because of local edits still advance the
            // cursor.
            maxSeen = maxOf(maxSeen, obj.optLong("updatedAt", maxSeen))
        }
        // The cursor is written only when it has grown, so an empty response leaves it untouched.
        if (maxSeen > cursor) {
            preferencesManager.setSyncCursor(tenantId, endpoint, maxSeen)
        }
    }

    /**
     * Nullable optional fields are left out rather than sent as JSON null.
     */
    private fun toJson(bill: Bill, items: List<BillItem>) = JSONObject().apply {
        put("id", bill.id)
        put("billNumber", bill.billNumber)
        put("employeeId", bill.employeeId)
        put("subtotal", bill.subtotal)
        put("taxAmount", bill.taxAmount)
        put("discountAmount", bill.discountAmount)
        put("totalAmount", bill.totalAmount)
        put("paymentMode", bill.paymentMode)
        put("status", bill.status)
        put("createdAt", bill.createdAt)
        // omitted entirely (not sent as an empty array) when there's no split
        bill.paymentSplits?.takeIf { it.isNotEmpty() }?.let { put("paymentSplits", it.toJsonArray()) }
        bill.orderType?.let { put("orderType", it) } // omitted entirely when there's no order type
        put("items", JSONArray(items.map { item ->
            JSONObject().apply {
                put("id", item.id)
                put("menuItemId", item.menuItemId)
                put("itemName", item.itemName)
                put("unitPrice", item.unitPrice)
                put("quantity", item.quantity)
                put("lineTotal", item.lineTotal)
            }
        }))
        // Sent only once the server has assigned a number on an earlier push.
        bill.serverBillNo?.let { put("billNo", it) }
    }

    /**
     * Pulled bills are stored as SYNCED, so a later pull may overwrite them. A missing id or
     * tenantId throws.
     */
    private fun fromJson(json: JSONObject) = Bill(
        id = json.getString("id"),
        tenantId = json.getString("tenantId"),
        billNumber = json.optInt("billNumber", 0),
        employeeId = json.optString("employeeId").takeIf { it.isNotBlank() && it != "null" },
        subtotal = json.optDouble("subtotal", 0.0),
        taxAmount = json.optDouble("taxAmount", 0.0),
        discountAmount = json.optDouble("discountAmount", 0.0),
        totalAmount = json.optDouble("totalAmount", 0.0),
        paymentMode = json.optString("paymentMode"),
        status = json.optString("status", "COMPLETED"),
        createdAt = json.optLong("createdAt", 0),
        syncStatus = "SYNCED",
        updatedAt = json.optLong("updatedAt", 0),
        serverBillNo = json.optString("billNo").takeIf { it.isNotBlank() && it != "null" },
        // an empty list ⇒ a normal, non-split bill
        paymentSplits = paymentSplitsFromJsonArray(json.optJSONArray("paymentSplits"))
            .takeIf { it.isNotEmpty() },
        // a missing or blank order type pulls back as null
        orderType = json.optString("orderType").takeIf { it.isNotBlank() && it != "null" },
    )

    /**
     * billId is taken from the parent bill, not from the item JSON.
     */
    private fun lineItemFromJson(billId: String, json: JSONObject) = BillItem(
        id = json.getString("id"),
        billId = billId,
        menuItemId = json.optString("menuItemId"),
        itemName = json.optString("itemName"),
        unitPrice = json.optDouble("unitPrice", 0.0),
        quantity = json.optInt("quantity", 0),
        lineTotal = json.optDouble("lineTotal", 0.0),
    )
}
