/*
 * Serves a small JSON HTTP API on the local network that lets paired clients read dining tables,
 * categories, menu items and active orders, and open orders or change their items. Every request
 * goes through serve, which turns the path after "/api/v1/lan" into segments, rejects requests
 * whose pairing token header LanPairingManager does not accept, and then runs the suspending route
 * on the request thread. route matches the method and segments to one repository call and reads
 * each observed flow once as a snapshot. Every reply, errors included, is a JSON object built by
 * jsonResponse. startServer must be called before requests are served, and stopServer stops the
 * server.
 */
package com.gallerio.app.data.lan

import android.util.Log
import com.gallerio.app.data.repository.AuthRepository
import com.gallerio.app.data.repository.AuthUiState
import com.gallerio.app.data.repository.CategoryRepository
import com.gallerio.app.data.repository.DiningTableRepository
import com.gallerio.app.data.repository.MenuItemRepository
import com.gallerio.app.data.repository.TableOrderRepository
import fi.iki.elonen.NanoHTTPD
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import org.json.JSONObject
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LanHttpServer @Inject constructor(
    private val diningTableRepository: DiningTableRepository,
    private val tableOrderRepository: TableOrderRepository,
    private val categoryRepository: CategoryRepository,
    private val menuItemRepository: MenuItemRepository,
    private val lanPairingManager: LanPairingManager,
    private val authRepository: AuthRepository
) : NanoHTTPD(LAN_HTTP_PORT) {
    @Throws(IOException::class)
    fun startServer() {
        // Reads on a client socket time out after SOCKET_READ_TIMEOUT milliseconds, and false
        // keeps the listener thread from being a daemon thread. Failing to bind the port surfaces
        // as the declared IOException.
        start(SOCKET_READ_TIMEOUT, false)
    }

    fun stopServer() {
        stop()
    }

    override fun serve(session: IHTTPSession): Response {
        // Example: "/api/v1/lan/orders/42/items" becomes ["orders", "42", "items"]. A bare
        // "/api/v1/lan/" becomes an empty list, which matches no route and gets 404.
        val path = session.uri.removePrefix("/api/v1/lan").trim('/').let {
            if (it.isEmpty()) emptyList() else it.split("/")
        }
        // NanoHTTPD stores header names in lower case, so the key is lower case. The token is
        // checked before routing, so a request without a valid token gets 401 even for an unknown
        // path.
        val pairingToken = session.headers["x-gallerio-pairing-token"]
        if (!lanPairingManager.validateToken(pairingToken)) {
            return jsonResponse(
                Response.Status.UNAUTHORIZED,
                JSONObject().put("error", "Invalid or missing pairing token")
            )
        }
        return try {
            // serve is not a suspend function, so runBlocking holds this request's worker thread
            // until route returns.
            runBlocking { route(session, path) }
        } catch (throwable: Exception) {
            Log.w(TAG, "request failed: ${session.method} ${session.uri}", throwable)
            jsonResponse(
                Response.Status.INTERNAL_ERROR,
                JSONObject().put("error", throwable.message ?: "Server error")
            )
        }
    }

    private suspend fun route(session: IHTTPSession, segments: List<String>): Response {
        val method = session.method
        return when {
            method == Method.GET && segments == listOf("health") -> {
                // Reads the current auth state once. When no one is signed in, both fields are
                // sent as empty strings.
                val signedIn = authRepository.authState.value as? AuthUiState.SignedIn
                jsonResponse(
                    Response.Status.OK,
                    JSONObject()
                        .put("businessName", signedIn?.businessName.orEmpty())
                        .put("tenantId", signedIn?.tenantId.orEmpty())
                )
            }

            method == Method.GET && segments == listOf("tables") -> {
                jsonResponse(
                    Response.Status.OK,
                    JSONObject().put(
                        "tables",
                        LanJson.diningTablesToJsonArray(
                            diningTableRepository.observeActive().first()
                        )
                    )
                )
            }

            method == Method.GET && segments == listOf("categories") -> {
                jsonResponse(
                    Response.Status.OK,
                    JSONObject().put(
                        "categories",
                        LanJson.categoriesToJsonArray(
                            categoryRepository.observeActive().first()
                        )
                    )
                )
            }

            method == Method.GET && segments == listOf("menu-items") -> {
                val categoryId = session.parms["categoryId"]
                // A missing or blank categoryId falls back to all available items.
                val items = if (!categoryId.isNullOrBlank()) {
                    menuItemRepository.observeAvailableByCategory(categoryId).first()
                } else {
                    menuItemRepository.observeAvailable().first()
                }
                jsonResponse(
                    Response.Status.OK,
                    JSONObject().put("menuItems", LanJson.menuItemsToJsonArray(items))
                )
            }

            method == Method.GET && segments == listOf("orders", "active") -> {
                jsonResponse(
                    Response.Status.OK,
                    JSONObject().put(
                        "orders",
                        LanJson.tableOrdersToJsonArray(tableOrderRepository.observeActiveOrders().first())
                    )
                )
            }

            // Matches GET orders/{orderId}/items, and segments[1] is the order id. For example,
            // orders/42/items lists the items of order 42.
            method == Method.GET && segments.size == 3 && segments[0] == "orders" && segments[2] == "items" -> {
                jsonResponse(
                    Response.Status.OK,
                    JSONObject().put(
                        "items",
                        LanJson.tableOrderItemsToJsonArray(
                            tableOrderRepository.observeItems(segments[1]).first()
                        )
                    )
                )
            }

            method == Method.POST && segments == listOf("orders", "open") -> {
                // getString throws if tableId or tableName is absent, so such a request ends as a
                // 500 from serve.
                val body = readJsonBody(session)
                val order = tableOrderRepository.openOrder(
                    tableId = body.getString("tableId"),
                    tableName = body.getString("tableName"),
                    employeeId = LanJson.optStringOrNull(body, "employeeId")
                )
                jsonResponse(Response.Status.OK, LanJson.toJson(order))
            }

            method == Method.POST && segments.size == 3 && segments[0] == "orders" && segments[2] == "items" -> {
                val body = readJsonBody(session)
                // menuItemId, itemName and unitPrice are required, and a missing one throws.
                // discountPercent defaults to 0.0 when it is absent.
                tableOrderRepository.addOrIncrementItem(
                    orderId = segments[1],
                    menuItemId = body.getString("menuItemId"),
                    itemName = body.getString("itemName"),
                    unitPrice = body.getDouble("unitPrice"),
                    discountPercent = body.optDouble("discountPercent", 0.0)
                )
                jsonResponse(Response.Status.OK, JSONObject().put("ok", true))
            }

            // segments[1] is the order item id, and the same shape is used for decrement below.
            method == Method.POST && segments.size == 3 && segments[0] == "items" && segments[2] == "increment" -> {
                tableOrderRepository.incrementItem(segments[1])
                jsonResponse(Response.Status.OK, JSONObject().put("ok", true))
            }

            method == Method.POST && segments.size == 3 && segments[0] == "items" && segments[2] == "decrement" -> {
                tableOrderRepository.decrementItem(segments[1])
                jsonResponse(Response.Status.OK, JSONObject().put("ok", true))
            }

            // segments[1] is the order id for which a customer copy is requested.
            method == Method.POST && segments.size == 3 && segments[0] == "orders" && segments[2] == "customer-copy" -> {
                tableOrderRepository.requestCustomerCopy(segments[1])
                jsonResponse(Response.Status.OK, JSONObject().put("ok", true))
            }

            else -> jsonResponse(Response.Status.NOT_FOUND, JSONObject().put("error", "Not found"))
        }
    }

    // Raw request bodies are stored by NanoHTTPD under the "postData" key.
    private fun readJsonBody(session: IHTTPSession): JSONObject {
        val files = HashMap<String, String>()
        session.parseBody(files)
        // If there is no raw body, the query string is parsed instead. With neither, "{}" gives an
        // empty object, and the route's first required field lookup then throws.
        val body = files["postData"] ?: session.queryParameterString ?: "{}"
        return JSONObject(body)
    }

    private fun jsonResponse(status: Response.Status, json: JSONObject): Response {
        // The body is sent with a known length and an application/json content type, whatever the
        // status.
        return newFixedLengthResponse(status, "application/json", json.toString())
    }

    private companion object {
        const val TAG = "LanHttpServer"
        const val LAN_HTTP_PORT = LAN_SERVER_PORT
        /**
         * Socket read timeout in milliseconds, passed to start.
         */
        const val SOCKET_READ_TIMEOUT = 5000
    }
}
