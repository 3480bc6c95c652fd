/*
 * Converts whole ticket-line lists to and from a JSONArray.
 */
package com.gallerio.app.data.local

import org.json.JSONArray
import org.json.JSONException

/**
 * Gives this List extension its own JVM name, so it does not clash with other List toJsonArray
 * functions.
 */
@JvmName("kotTicketLinesToJsonArray")
fun List<KotTicketLine>.toJsonArray(): JSONArray =
    JSONArray(map { it.toJson() })

@Throws(JSONException::class)
fun kotTicketLinesFromJsonArray(array: JSONArray?): List<KotTicketLine> {
    // A null array yields an empty list.
    if (array == null) return emptyList()
    return (0 until array.length()).map { KotTicketLine.fromJson(array.getJSONObject(it)) }
}
