/*
 * One ticket line, turned into a JSON object and back for storage in KotTicket's items column.
 */
package com.gallerio.app.data.local

import org.json.JSONObject

// KOT ticket line stored as JSON in items column

data class KotTicketLine(
    val itemName: String,
    val quantity: Int
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("itemName", itemName)
        put("quantity", quantity)
    }
    companion object {
        /**
         * Missing keys do not throw; an absent quantity reads as 0.
         */
        fun fromJson(json: JSONObject) = KotTicketLine(
            itemName = json.optString("itemName"),
            quantity = json.optInt("quantity", 0)
        )
    }
}
