package com.gallerio.app.data.local

import org.json.JSONObject

/** One leg of a split payment — e.g. 600 Cash + 400 Card. */
data class PaymentSplit(val mode: String, val amount: Double) {
    fun toJson(): JSONObject = JSONObject().apply { put("mode", mode); put("amount", amount) }
    companion object {
        /**
         * Missing keys do not throw; a missing amount reads as 0.0.
         */
        fun fromJson(json: JSONObject) = PaymentSplit(json.optString("mode"), json.optDouble("amount", 0.0))
    }
}
