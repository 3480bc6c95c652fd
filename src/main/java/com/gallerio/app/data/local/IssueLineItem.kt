/*
 * One invoice-free line naming an inventory item, quantity and unit, without cost fields. It
 * round-trips through JSON under property-named keys.
 */
package com.gallerio.app.data.local

import org.json.JSONException
import org.json.JSONObject

data class IssueLineItem(
    val inventoryItemId: String,
    val name: String,
    val qty: Double,
    val unit: String
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("inventoryItemId", inventoryItemId)
        put("name", name)
        put("qty", qty)
        put("unit", unit)
    }

    companion object {
        /**
         * Only inventoryItemId is mandatory. A missing qty reads as 0.0, and a missing name or
         * unit falls back through optString.
         */
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): IssueLineItem = IssueLineItem(
            inventoryItemId = json.getString("inventoryItemId"),
            name = json.optString("name"),
            qty = json.optDouble("qty", 0.0),
            unit = json.optString("unit")
        )
    }
}
