/*
 * Converts lists of invoice and issue line items to and from org.json arrays, handing each element
 * to that item type's own toJson or fromJson. A null array reads back as an empty list.
 */
package com.gallerio.app.data.local

import org.json.JSONArray
import org.json.JSONException

// ── Extension helpers ──────
fun List<InvoiceLineItem>.invoiceLineItemsToJsonArray(): JSONArray = JSONArray().apply {
    forEach { put(it.toJson()) }
}

fun List<IssueLineItem>.issueLineItemsToJsonArray(): JSONArray = JSONArray().apply {
    forEach { put(it.toJson()) }
}

@Throws(JSONException::class)
fun invoiceLineItemsFromJsonArray(array: JSONArray?): List<InvoiceLineItem> {
    if (array == null) return emptyList()
    // getJSONObject throws if any element is not an object, so one malformed entry fails the whole
    // list rather than being skipped.
    return (0 until array.length()).map { InvoiceLineItem.fromJson(array.getJSONObject(it)) }
}

@Throws(JSONException::class)
fun issueLineItemsFromJsonArray(array: JSONArray?): List<IssueLineItem> {
    if (array == null) return emptyList()
    return (0 until array.length()).map { IssueLineItem.fromJson(array.getJSONObject(it)) }
}
