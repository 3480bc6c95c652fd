package com.gallerio.app.data.local

import org.json.JSONArray
import org.json.JSONException

/** Serialise a split list to a JSON array. */
fun List<PaymentSplit>.toJsonArray(): JSONArray = JSONArray(map { it.toJson() })

/** Parse a JSON array back into a split list (empty if null). */
@Throws(JSONException::class)
fun paymentSplitsFromJsonArray(array: JSONArray?): List<PaymentSplit> {
    if (array == null) return emptyList()
    // getJSONObject throws JSONException if any element is not an object, so the whole parse
    // fails.
    return (0 until array.length()).map { PaymentSplit.fromJson(array.getJSONObject(it)) }
}
