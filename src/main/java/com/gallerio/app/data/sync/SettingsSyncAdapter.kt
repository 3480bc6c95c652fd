/*
 * Keeps one tenant's Settings row in step with the server's "settings" endpoint as an
 * EntitySyncAdapter. push sends the local row only while it is PENDING, then records the server's
 * updatedAt through the DAO. pull fetches the server copy and stores it only when no local row
 * exists, or when the local row is SYNCED and older. Rows built from JSON are marked SYNCED, so a
 * pulled row is not pushed back.
 */
package com.gallerio.app.data.sync

import android.util.Log
import com.gallerio.app.data.local.Settings
import com.gallerio.app.data.local.SettingsDao
import com.gallerio.app.data.network.ApiClient
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

@Singleton
class SettingsSyncAdapter @Inject constructor(
    private val dao: SettingsDao,
    private val apiClient: ApiClient
) : EntitySyncAdapter {

    override val endpoint = "settings"

    override suspend fun push(tenantId: String) {
        val settings = dao.getOnce(tenantId) ?: return
        // A missing row returns above, and a row in any status but PENDING has nothing to send.
        if (settings.syncStatus != "PENDING") return
        try {
            // Any failure in the PUT, in reading updatedAt or in markSynced is caught below, so
            // the row stays PENDING for the next push.
            val serverResponse = apiClient.syncPut(endpoint, settings.toJson())
            dao.markSynced(settings.tenantId, settings.updatedAt, serverResponse.getLong("updatedAt"))
        } catch (e: Exception) {
            Log.w("SettingsSyncAdapter", "push failed", e)
        }
    }

    override suspend fun pull(tenantId: String) {
        // Unlike push, errors from the GET or from JSON parsing are not caught here and reach the
        // caller.
        val body = apiClient.syncGet(endpoint)
        val json = JSONObject(body)
        // A body without tenantId is ignored, which also keeps the getString call in toSettings
        // from throwing.
        if (!json.has("tenantId")) return

        val local = dao.getOnce(tenantId)
        val serverUpdatedAt = json.optLong("updatedAt", 0L)

        // Never overwrite a local PENDING change
        if (local?.syncStatus == "SYNCED" && serverUpdatedAt > local.updatedAt) {
            // The server wins only when strictly newer: with a local SYNCED row at 1000, a server
            // row at 1500 replaces it, while one at 1000 is kept.
            dao.upsert(json.toSettings())
        } else if (local == null) {
            // With no local row, the server copy is stored whatever its timestamp.
            dao.upsert(json.toSettings())
        }
    }

    /**
     * org.json's put removes a key given null, so null fields are left out of the payload.
     */
    private fun Settings.toJson() = JSONObject().apply {
        put("businessName", businessName)
        put("taxRatePercent", taxRatePercent)
        put("currencySymbol", currencySymbol)
        put("address", address)
        put("phone", phone)
        put("gstin", gstin)
        put("fssai", fssai)
        put("receiptFooterText", receiptFooterText)
        put("kitchenPrinterIp", kitchenPrinterIp)
        put("kitchenPrinterPort", kitchenPrinterPort)
        put("billPrinterIp", billPrinterIp)
        put("billPrinterPort", billPrinterPort)
        put("paperWidthMm", paperWidthMm)
        put("billNumberResetMode", billNumberResetMode)
    }

    /**
     * optString yields the text "null" for a JSON null, so each takeIf turns that, or a blank
     * value, into a Kotlin null; billNumberResetMode then falls back to "NEVER".
     */
    private fun JSONObject.toSettings() = Settings(
        tenantId               = getString("tenantId"),
        businessName           = optString("businessName"),
        taxRatePercent         = optDouble("taxRatePercent", 0.0),
        currencySymbol         = optString("currencySymbol", "₹"),
        address                = optString("address").takeIf { it.isNotBlank() && it != "null" },
        phone                  = optString("phone").takeIf { it.isNotBlank() && it != "null" },
        gstin                  = optString("gstin").takeIf { it.isNotBlank() && it != "null" },
        fssai                  = optString("fssai").takeIf { it.isNotBlank() && it != "null" },
        receiptFooterText      = optString("receiptFooterText").takeIf { it.isNotBlank() && it != "null" },
        kitchenPrinterIp       = optString("kitchenPrinterIp").takeIf { it.isNotBlank() && it != "null" },
        kitchenPrinterPort     = optInt("kitchenPrinterPort", 9100),
        billPrinterIp          = optString("billPrinterIp").takeIf { it.isNotBlank() && it != "null" },
        billPrinterPort        = optInt("billPrinterPort", 9100),
        paperWidthMm           = optInt("paperWidthMm", 58),
        billNumberResetMode    = optString("billNumberResetMode", "NEVER").takeIf { it.isNotBlank() && it != "null" } ?: "NEVER",
        syncStatus             = "SYNCED",
        updatedAt              = optLong("updatedAt", 0L)
    )
}
