/*
 * Converts each local entity to a JSONObject and back with org.json. The toJson functions write
 * every field. The fromJson functions read ids, names and prices with get*, which throws
 * JSONException when a key is missing, while flags, sort orders, discounts and the order's type
 * and status fall back to defaults. Nullable ids pass through optStringOrNull. The list helpers
 * wrap whole lists, and map reads arrays back element by element.
 */
package com.gallerio.app.data.lan

import com.gallerio.app.data.local.Category
import com.gallerio.app.data.local.DiningTable
import com.gallerio.app.data.local.MenuItem
import com.gallerio.app.data.local.TableOrder
import com.gallerio.app.data.local.TableOrderItem
import org.json.JSONArray
import org.json.JSONObject

/** Info a main till reports on `GET health`. */
data class LanHealthInfo(val businessName: String, val tenantId: String)

/** A main till found on the network by NSD. */
data class DiscoveredLanServer(val serviceName: String, val host: String, val port: Int)

/** The wire format between the main till's [LanHttpServer] and a captain's [LanApiClient]. */
object LanJson {
    /**
     * Reads each element by index, so an empty array gives an empty list. A non-object element
     * makes getJSONObject throw, failing the whole list.
     */
    fun <T> map(array: JSONArray, transform: (JSONObject) -> T): List<T> =
        (0 until array.length()).map { transform(array.getJSONObject(it)) }

    /** A missing or JSON-null field reads as null, not as the text "null". */
    fun optStringOrNull(json: JSONObject, key: String): String? =
        if (json.isNull(key)) null else json.optString(key)

    /**
     * org.json's put(String, double) rejects NaN and infinities, so any numeric field written here
     * must be finite.
     */
    fun toJson(table: DiningTable): JSONObject = JSONObject()
        .put("id", table.id).put("tenantId", table.tenantId).put("name", table.name)
        .put("sortOrder", table.sortOrder).put("isActive", table.isActive)

    /**
     * A payload without sortOrder reads as 0, and one without isActive reads as active.
     */
    fun diningTableFromJson(json: JSONObject) = DiningTable(
        id = json.getString("id"), tenantId = json.getString("tenantId"),
        name = json.getString("name"), sortOrder = json.optInt("sortOrder"),
        isActive = json.optBoolean("isActive", true)
    )

    fun toJson(category: Category): JSONObject = JSONObject()
        .put("id", category.id).put("tenantId", category.tenantId).put("name", category.name)
        .put("sortOrder", category.sortOrder).put("isActive", category.isActive)

    fun categoryFromJson(json: JSONObject) = Category(
        id = json.getString("id"), tenantId = json.getString("tenantId"),
        name = json.getString("name"), sortOrder = json.optInt("sortOrder"),
        isActive = json.optBoolean("isActive", true)
    )

    /**
     * JSONObject.put with a null value removes the key, so a null linkedInventoryItemId is simply
     * absent. menuItemFromJson then reads it back as null through optStringOrNull.
     */
    fun toJson(item: MenuItem): JSONObject = JSONObject()
        .put("id", item.id).put("tenantId", item.tenantId).put("categoryId", item.categoryId)
        .put("name", item.name).put("price", item.price).put("isAvailable", item.isAvailable)
        .put("sortOrder", item.sortOrder).put("linkedInventoryItemId", item.linkedInventoryItemId)
        .put("discountPercent", item.discountPercent)

    /**
     * price is required. A missing discountPercent reads as 0.0, and a missing isAvailable reads
     * as true.
     */
    fun menuItemFromJson(json: JSONObject) = MenuItem(
        id = json.getString("id"), tenantId = json.getString("tenantId"),
        categoryId = json.getString("categoryId"), name = json.getString("name"),
        price = json.getDouble("price"), isAvailable = json.optBoolean("isAvailable", true),
        sortOrder = json.optInt("sortOrder"),
        linkedInventoryItemId = optStringOrNull(json, "linkedInventoryItemId"),
        discountPercent = json.optDouble("discountPercent", 0.0)
    )

    /**
     * Null employeeId and billId are left out of the object by put and come back as null on
     * reading.
     */
    fun toJson(order: TableOrder): JSONObject = JSONObject()
        .put("id", order.id).put("tenantId", order.tenantId).put("tableId", order.tableId)
        .put("tableName", order.tableName).put("employeeId", order.employeeId)
        .put("orderType", order.orderType).put("status", order.status).put("billId", order.billId)
        .put("createdAt", order.createdAt).put("customerCopyRequested", order.customerCopyRequested)

    /**
     * Missing fields take defaults: orderType becomes "Dine-in", status "OPEN", createdAt 0 and
     * customerCopyRequested false.
     */
    fun tableOrderFromJson(json: JSONObject) = TableOrder(
        id = json.getString("id"), tenantId = json.getString("tenantId"),
        tableId = json.getString("tableId"), tableName = json.getString("tableName"),
        employeeId = optStringOrNull(json, "employeeId"),
        orderType = json.optString("orderType", "Dine-in"), status = json.optString("status", "OPEN"),
        billId = optStringOrNull(json, "billId"), createdAt = json.optLong("createdAt"),
        customerCopyRequested = json.optBoolean("customerCopyRequested")
    )

    fun toJson(item: TableOrderItem): JSONObject = JSONObject()
        .put("id", item.id).put("tableOrderId", item.tableOrderId).put("lineId", item.lineId)
        .put("tenantId", item.tenantId).put("menuItemId", item.menuItemId)
        .put("itemName", item.itemName).put("unitPrice", item.unitPrice)
        .put("quantity", item.quantity).put("lineTotal", item.lineTotal)
        .put("discountPercent", item.discountPercent).put("printed", item.printed)

    /**
     * unitPrice, quantity and lineTotal are all required, and a missing printed flag reads as
     * false.
     */
    fun tableOrderItemFromJson(json: JSONObject) = TableOrderItem(
        id = json.getString("id"), tableOrderId = json.getString("tableOrderId"),
        lineId = json.getString("lineId"), tenantId = json.getString("tenantId"),
        menuItemId = json.getString("menuItemId"), itemName = json.getString("itemName"),
        unitPrice = json.getDouble("unitPrice"), quantity = json.getInt("quantity"),
        lineTotal = json.getDouble("lineTotal"),
        discountPercent = json.optDouble("discountPercent", 0.0),
        printed = json.optBoolean("printed")
    )

    /**
     * Each helper maps the list through the matching toJson and wraps the results, so an empty
     * list gives an empty array.
     */
    fun diningTablesToJsonArray(tables: List<DiningTable>) = JSONArray(tables.map { toJson(it) })
    fun categoriesToJsonArray(categories: List<Category>) = JSONArray(categories.map { toJson(it) })
    fun menuItemsToJsonArray(items: List<MenuItem>) = JSONArray(items.map { toJson(it) })
    fun tableOrdersToJsonArray(orders: List<TableOrder>) = JSONArray(orders.map { toJson(it) })
    fun tableOrderItemsToJsonArray(items: List<TableOrderItem>) = JSONArray(items.map { toJson(it) })
}
