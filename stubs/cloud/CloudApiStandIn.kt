// Stand-in for the vendor's cloud API that ApiClient calls (https://api.pos-backend.example/prod/):
// that server can't be had here. This is a small working replacement on loopback, kept in memory:
// it stores each tenant's synced rows and answers `?since=`, holds the per-employee device-session
// lock, and acts as the billing/licence server: `subscription` answers unpaid unless a test sets a
// status with setSubscription, and no licence key is ever accepted or issued.
package stubs

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Method
import fi.iki.elonen.NanoHTTPD.Response
import fi.iki.elonen.NanoHTTPD.Response.Status
import java.io.DataInputStream
import java.util.Base64
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** A device-session holder not heard from for [sessionTtlMs] has lost the lock. */
class CloudApiStandIn(private val sessionTtlMs: Long = 3 * 60_000L) {

    private class HttpError(val status: Status, message: String) : Exception(message)
    private class Holder(val deviceId: String, val deviceLabel: String, var lastHeartbeatAt: Long)

    /** tenant -> table name -> key -> row. */
    private val store = HashMap<String, HashMap<String, LinkedHashMap<String, JSONObject>>>()
    private val sessions = HashMap<String, Holder>() // "tenant/employeeId" -> holder
    private val subscriptions = HashMap<String, JSONObject>()
    private var lastStamp = 0L

    private val server = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response = handle(session)
    }

    val port: Int get() = server.listeningPort
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun start(): CloudApiStandIn = apply { server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
    fun stop() = server.stop()

    /** Test hook: what `GET subscription` answers for [tenantId] from now on. */
    @Synchronized
    fun setSubscription(
        tenantId: String, status: String, tier: String? = null,
        trialEndsAt: Long? = null, subscriptionEndsAt: Long? = null, plan: String? = null,
    ) {
        subscriptions[tenantId] = JSONObject().put("status", status)
            .put("plan", plan ?: JSONObject.NULL).put("tier", tier ?: JSONObject.NULL)
            .put("trialEndsAt", trialEndsAt ?: 0L).put("subscriptionEndsAt", subscriptionEndsAt ?: 0L)
    }

    /** Test hook: copies of the rows stored for [tenantId] under [entity] (e.g. "bills"). */
    @Synchronized
    fun rows(tenantId: String, entity: String): List<JSONObject> =
        table(tenantId, entity).values.map { JSONObject(it.toString()) }

    private fun handle(s: IHTTPSession): Response = try {
        val body = readBody(s) // read first, so the connection stays usable whatever the answer
        val tenant = tenantOf(s.headers["authorization"])
        val since = s.parameters["since"]?.firstOrNull()?.toLongOrNull() ?: 0L
        val reply = synchronized(this) { route(s.method, s.uri.trim('/').split('/'), tenant, body, since) }
        json(Status.OK, reply)
    } catch (e: HttpError) {
        json(e.status, JSONObject().put("error", e.message))
    } catch (e: JSONException) {
        json(Status.BAD_REQUEST, JSONObject().put("error", "Bad request: ${e.message}"))
    }

    private fun route(m: Method, p: List<String>, tenant: String, body: JSONObject, since: Long): Any {
        val e = p[0]
        return when {
            m == Method.GET && p == listOf("subscription") -> subscriptions[tenant] ?: unpaid()
            m == Method.POST && p == listOf("subscription", "redeem") ->
                throw HttpError(Status.BAD_REQUEST, "This license key is not valid.")
            m == Method.POST && p == listOf("license-keys") ->
                throw HttpError(Status.FORBIDDEN, "License keys can't be generated for this account.")
            m == Method.POST && p.size == 2 && e == "device-session" -> deviceSession(p[1], tenant, body)
            // One settings object per tenant, kept under the tenant's id.
            m == Method.GET && p == listOf("settings") -> table(tenant, e)[tenant] ?: JSONObject()
            m == Method.PUT && p == listOf("settings") -> stamped(save(tenant, e, tenant, body))
            e !in PUT_ENTITIES && e !in POST_ENTITIES -> notFound()
            m == Method.GET && p.size == 1 -> JSONArray(
                table(tenant, e).values.filter { it.getLong("updatedAt") > since }.sortedBy { it.getLong("updatedAt") }
            )
            m == Method.PUT && p.size == 2 && e in PUT_ENTITIES -> put(tenant, e, p[1], body)
            m == Method.POST && p.size == 1 && e in POST_ENTITIES -> {
                val id = body.getString("id")
                val old = table(tenant, e)[id]
                val row = save(tenant, e, id, body.put("status", old?.optString("status") ?: "ACTIVE"))
                old?.let { restock(tenant, it) }
                restock(tenant, row)
                stamped(row)
            }
            m == Method.POST && p.size == 3 && p[2] == "void" && e in POST_ENTITIES -> {
                val row = table(tenant, e)[p[1]] ?: notFound()
                save(tenant, e, p[1], row.put("status", "VOID"))
                restock(tenant, row)
                stamped(row)
            }
            m == Method.POST && p.size == 3 && p[2] == "items" && e == "table-orders" -> {
                if (table(tenant, e)[p[1]] == null) notFound()
                stamped(save(tenant, "table-orders/${p[1]}/items", body.getString("lineId"), body))
            }
            m == Method.GET && p.size == 2 && e == "table-orders" -> {
                val header = table(tenant, e)[p[1]] ?: notFound()
                JSONObject(header.toString()).put("items", JSONArray(table(tenant, "table-orders/${p[1]}/items").values))
            }
            else -> notFound()
        }
    }

    /** PUT <entity>/<id>: the row is replaced; bills and KOTs keep (or are given) a server number. */
    private fun put(tenant: String, entity: String, id: String, body: JSONObject): JSONObject {
        val rows = table(tenant, entity)
        val old = rows[id]
        val reply = JSONObject()
        NUMBERED[entity]?.let { key ->
            val no = body.optString(key).ifBlank { old?.optString(key).orEmpty() }
                .ifBlank { (rows.values.count { it.optString(key).isNotBlank() } + 1).toString() }
            body.put(key, no)
            reply.put(key, no)
        }
        // Stock is the server's: purchases in, issues to the kitchen out, returns to the store in.
        if (entity == "inventory-items") body.put("currentStock", stockOf(tenant, id))
        val row = save(tenant, entity, id, body.put("id", id))
        if (entity == "inventory-items") reply.put("currentStock", row.getDouble("currentStock"))
        return reply.put("updatedAt", row.getLong("updatedAt"))
    }

    private fun save(tenant: String, entity: String, key: String, row: JSONObject): JSONObject {
        row.put("tenantId", tenant).put("updatedAt", tick())
        table(tenant, entity)[key] = row
        return row
    }

    private fun stockOf(tenant: String, itemId: String): Double {
        fun qty(doc: JSONObject): Double {
            val lines = doc.optJSONArray("items") ?: return 0.0
            return (0 until lines.length()).map { lines.getJSONObject(it) }
                .filter { it.optString("inventoryItemId") == itemId }.sumOf { it.optDouble("qty", 0.0) }
        }
        val active = { doc: JSONObject -> doc.optString("status") != "VOID" }
        val bought = table(tenant, "purchase-invoices").values.filter(active).sumOf(::qty)
        return bought + table(tenant, "kitchen-issues").values.filter(active)
            .sumOf { if (it.optString("direction") == "TO_STORE") qty(it) else -qty(it) }
    }

    /** After an invoice or issue changes, its inventory rows get their new stock and a new stamp. */
    private fun restock(tenant: String, doc: JSONObject) {
        val lines = doc.optJSONArray("items") ?: return
        val items = table(tenant, "inventory-items")
        for (i in 0 until lines.length()) {
            val id = lines.getJSONObject(i).optString("inventoryItemId")
            val item = items[id] ?: continue
            save(tenant, "inventory-items", id, item.put("currentStock", stockOf(tenant, id)))
        }
    }

    /**
     * One holder per (tenant, employee). Claim and heartbeat succeed for the holder, or when nobody
     * holds the lock or the holder went quiet (then the caller becomes the holder); otherwise they
     * answer with the holder, which the app shows as "signed in on <deviceLabel>".
     */
    private fun deviceSession(op: String, tenant: String, b: JSONObject): JSONObject {
        val key = tenant + "/" + b.getString("employeeId")
        val deviceId = b.getString("deviceId")
        val now = System.currentTimeMillis()
        val h = sessions[key]
        val free = h == null || h.deviceId == deviceId || now - h.lastHeartbeatAt > sessionTtlMs
        return when (op) {
            "claim", "heartbeat" -> {
                if (free) sessions[key] = Holder(deviceId, b.optString("deviceLabel"), now)
                val reply = JSONObject().put(if (op == "claim") "granted" else "valid", free)
                if (!free) reply.put("holder", JSONObject().put("deviceLabel", h!!.deviceLabel).put("lastHeartbeatAt", h.lastHeartbeatAt))
                reply
            }
            "release" -> {
                if (h?.deviceId == deviceId) sessions.remove(key)
                JSONObject().put("ok", true)
            }
            else -> notFound()
        }
    }

    /** Locked out by SubscriptionStatus.isLockedOut: "expired", no plan, no tier. */
    private fun unpaid() = JSONObject().put("status", "expired").put("plan", JSONObject.NULL).put("tier", JSONObject.NULL)

    /** The tenant is the `custom:tenantId` claim of the bearer ID token (a JWT, payload base64url). */
    private fun tenantOf(authorization: String?): String {
        val token = authorization?.removePrefix("Bearer ")?.trim()
        val tenant = runCatching {
            JSONObject(String(Base64.getUrlDecoder().decode(token!!.split('.')[1]), Charsets.UTF_8))
                .optString("custom:tenantId")
        }.getOrNull()
        if (tenant.isNullOrBlank()) throw HttpError(Status.UNAUTHORIZED, "Not signed in")
        return tenant
    }

    private fun table(tenant: String, name: String) =
        store.getOrPut(tenant) { HashMap() }.getOrPut(name) { LinkedHashMap() }

    private fun tick(): Long {
        lastStamp = maxOf(System.currentTimeMillis(), lastStamp + 1)
        return lastStamp
    }

    private fun stamped(row: JSONObject) = JSONObject().put("updatedAt", row.getLong("updatedAt"))
    private fun notFound(): Nothing = throw HttpError(Status.NOT_FOUND, "Not found")

    private fun readBody(s: IHTTPSession): JSONObject {
        val bytes = ByteArray(s.headers["content-length"]?.toIntOrNull() ?: 0)
        DataInputStream(s.inputStream).readFully(bytes)
        val text = String(bytes, Charsets.UTF_8)
        return if (text.isBlank()) JSONObject() else JSONObject(text)
    }

    private fun json(status: Status, body: Any) =
        NanoHTTPD.newFixedLengthResponse(status, "application/json; charset=utf-8", body.toString())

    private companion object {
        val PUT_ENTITIES = setOf(
            "employees", "categories", "tables", "menu-items", "bills", "suppliers", "inventory-items",
            "supplier-payments", "table-orders", "kot-tickets",
        )
        val POST_ENTITIES = setOf("purchase-invoices", "kitchen-issues") // POST to create, POST {id}/void
        val NUMBERED = mapOf("bills" to "billNo", "kot-tickets" to "kotNo")
    }
}
