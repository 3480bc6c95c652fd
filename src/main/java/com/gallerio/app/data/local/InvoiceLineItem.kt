/*
 * One priced invoice line, written to a JSONObject under keys named after its properties, which
 * fromJson reads back.
 */
package com.gallerio.app.data.local

import org.json.JSONException
import org.json.JSONObject

data class InvoiceLineItem(
    val inventoryItemId: String,
    val name: String,
    val qty: Double,
    val unit: String,
    val unitCost: Double,
    val lineTotal: Double
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("inventoryItemId", inventoryItemId)
        put("name", name)
        put("qty", qty)
        put("unit", unit)
        put("unitCost", unitCost)
        put("lineTotal", lineTotal)
    }

    companion object {
        /**
         * Only inventoryItemId is required, since getString throws when it is missing. Absent name
         * or unit fall back through optString, and absent numbers become 0.0. lineTotal is taken
         * as stored, not recomputed from qty and unitCost.
         */
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): InvoiceLineItem = InvoiceLineItem(
            inventoryItemId = json.getString("inventoryItemId"),
            name = json.optString("name"),
            qty = json.optDouble("qty", 0.0),
            unit = json.optString("unit"),
            unitCost = json.optDouble("unitCost", 0.0),
            lineTotal = json.optDouble("lineTotal", 0.0)
        )
    }
}
