/*
 * Sends JSON requests over HTTP to a paired LAN server and turns the replies into the app's local
 * table, menu and order types. Each public method builds a path and, for POSTs, a JSON body, then
 * passes them to pairedCall. pairedCall reads the base URL and token from LanPairingManager and
 * hands off to call, which runs the request on the IO dispatcher and wraps the outcome in a
 * Result. On success, LanJson maps the parsed JSONObject into models; only health supplies its own
 * host, port and token.
 */
package com.gallerio.app.data.lan

import com.gallerio.app.data.local.Category
import com.gallerio.app.data.local.DiningTable
import com.gallerio.app.data.local.MenuItem
import com.gallerio.app.data.local.TableOrder
import com.gallerio.app.data.local.TableOrderItem
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Thin JSON-over-HTTP client for the paired LAN server.
 */
@Singleton
class LanApiClient @Inject constructor(
    private val lanPairingManager: LanPairingManager,
) {
    /**
     * Short timeouts of 3 s to connect and 5 s to read or write make an unreachable server fail
     * quickly instead of holding the caller.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(3, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .writeTimeout(5, TimeUnit.SECONDS)
        .build()

    // Calls the health endpoint directly at host:port with the given token, bypassing the saved pairing.
    suspend fun health(host: String, port: Int, token: String): Result<LanHealthInfo> {
        val base = "http://$host:$port/api/v1/lan"
        return call("GET", base, "health", token).map { json ->
            LanHealthInfo(
                businessName = json.optString("businessName"),
                tenantId = json.optString("tenantId"),
            )
        }
    }

    /**
     * A missing "tables" key makes getJSONArray throw JSONException inside Result.map, which does
     * not catch it, so it reaches the caller rather than becoming a failure.
     */
    suspend fun getTables(): Result<List<DiningTable>> =
        pairedCall("GET", "tables").map { json ->
            LanJson.map(json.getJSONArray("tables")) { LanJson.diningTableFromJson(it) }
        }

    suspend fun getCategories(): Result<List<Category>> =
        pairedCall("GET", "categories").map { json ->
            LanJson.map(json.getJSONArray("categories")) { LanJson.categoryFromJson(it) }
        }

    suspend fun getMenuItems(categoryId: String?): Result<List<MenuItem>> {
        // A null categoryId asks for every item; "c1" gives the path "menu-items?categoryId=c1".
        val path = if (categoryId != null) "menu-items?categoryId=$categoryId" else "menu-items"
        return pairedCall("GET", path).map { json ->
            LanJson.map(json.getJSONArray("menuItems")) { LanJson.menuItemFromJson(it) }
        }
    }

    suspend fun getActiveOrders(): Result<List<TableOrder>> =
        pairedCall("GET", "orders/active").map { json ->
            LanJson.map(json.getJSONArray("orders")) { LanJson.tableOrderFromJson(it) }
        }

    suspend fun getOrderItems(orderId: String): Result<List<TableOrderItem>> =
        pairedCall("GET", "orders/$orderId/items").map { json ->
            LanJson.map(json.getJSONArray("items")) { LanJson.tableOrderItemFromJson(it) }
        }

    suspend fun openOrder(tableId: String, tableName: String, employeeId: String?): Result<TableOrder> {
        val body = JSONObject().apply {
            put("tableId", tableId)
            put("tableName", tableName)
            // With org.json, putting a null value removes the key, so a null employeeId is left
            // out of the body.
            put("employeeId", employeeId)
        }
        return pairedCall("POST", "orders/open", body).map { json ->
            LanJson.tableOrderFromJson(json)
        }
    }

    suspend fun addOrIncrementItem(
        orderId: String,
        menuItemId: String,
        itemName: String,
        unitPrice: Double,
        discountPercent: Double = 0.0,
    ): Result<Unit> {
        val body = JSONObject().apply {
            put("menuItemId", menuItemId)
            put("itemName", itemName)
            put("unitPrice", unitPrice)
            put("discountPercent", discountPercent)
        }
        // The response body is discarded; success means only a 2xx reply whose body parsed as a
        // JSON object.
        return pairedCall("POST", "orders/$orderId/items", body).map { }
    }

    /**
     * This addresses an order item by its own id, not by the order id.
     */
    suspend fun incrementItem(itemId: String): Result<Unit> =
        pairedCall("POST", "items/$itemId/increment").map { }

    suspend fun decrementItem(itemId: String): Result<Unit> =
        pairedCall("POST", "items/$itemId/decrement").map { }

    suspend fun requestCustomerCopy(orderId: String): Result<Unit> =
        pairedCall("POST", "orders/$orderId/customer-copy").map { }

    private suspend fun pairedCall(method: String, path: String, body: JSONObject? = null): Result<JSONObject> {
        // If either pairing value is missing, the same failure is returned before any network
        // traffic.
        val baseUrl = lanPairingManager.serverBaseUrl()
            ?: return Result.failure(IOException("Not paired to a LAN server"))
        val token = lanPairingManager.clientToken()
            ?: return Result.failure(IOException("Not paired to a LAN server"))
        return call(method, baseUrl, path, token, body)
    }

    private suspend fun call(
        method: String,
        baseUrl: String,
        path: String,
        token: String,
        body: JSONObject? = null,
    ): Result<JSONObject> = withContext(Dispatchers.IO) {
        try {
            val builder = Request.Builder()
                .url("$baseUrl/$path")
                .header("X-GALLERIO-Pairing-Token", token)
            // Any method other than "POST" is sent as GET, and a POST with no body sends "{}".
            if (method == "POST") {
                val payload = (body ?: JSONObject()).toString()
                builder.post(payload.toRequestBody("application/json".toMediaType()))
            } else {
                builder.get()
            }
            // execute blocks the thread, which is why this runs on Dispatchers.IO, and use closes
            // the response on every path.
            client.newCall(builder.build()).execute().use { response ->
                val raw = response.body?.string().orEmpty()
                if (!response.isSuccessful) {
                    // The server's "error" text is used when the body parses and is not blank;
                    // otherwise the message reads, for example, "LAN request failed (401)".
                    val message = (try { JSONObject(raw).optString("error") } catch (e: Exception) { null })
                        ?.takeIf { it.isNotBlank() }
                        ?: "LAN request failed (${response.code})"
                    return@withContext Result.failure(IOException(message))
                }
                // A 2xx reply with an empty or non-object body throws here and is caught below.
                Result.success(JSONObject(raw))
            }
        } catch (e: Exception) {
            // This catch also covers JSON parse errors, so they too carry the "Could not reach"
            // message.
            Result.failure(IOException("Could not reach LAN server: ${e.message}", e))
        }
    }
}
