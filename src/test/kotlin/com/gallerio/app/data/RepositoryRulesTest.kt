/*
 * Checks rules kept by the repositories and sync adapters, using the app's own database and the
 * cloud at `StandIns.cloud`. The rules cover salted staff PINs, bill numbering per reset mode,
 * settling a table order once, device-session locking, and push-then-pull sync. Two tests instead
 * run a single sync adapter against a throwaway NanoHTTPD server on an ephemeral loopback port.
 * They reach it through `apiClientFor`, and they insert tenant t1 rows directly without signing
 * in.
 */
package com.gallerio.app.data

import com.gallerio.app.AppTest
import com.gallerio.app.StandIns
import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.GalleRioDatabase
import com.gallerio.app.data.local.KotTicket
import com.gallerio.app.data.local.TableOrder
import com.gallerio.app.data.local.TableOrderItem
import com.gallerio.app.data.network.ApiClient
import com.gallerio.app.data.network.CognitoAuthInterceptor
import com.gallerio.app.data.repository.BillLineInput
import com.gallerio.app.data.repository.BillRepository
import com.gallerio.app.data.repository.CategoryRepository
import com.gallerio.app.data.repository.ClaimResult
import com.gallerio.app.data.repository.DeviceSessionRepository
import com.gallerio.app.data.repository.EmployeeRepository
import com.gallerio.app.data.repository.SettingsRepository
import com.gallerio.app.data.repository.SupplierRepository
import com.gallerio.app.data.repository.TableOrderRepository
import com.gallerio.app.data.sync.BillSyncAdapter
import com.gallerio.app.data.sync.KotTicketSyncAdapter
import com.gallerio.app.data.sync.TableOrderSyncAdapter
import com.gallerio.app.data.sync.SyncEngine
import com.gallerio.app.data.sync.syncPost
import com.gallerio.app.data.sync.syncPut
import fi.iki.elonen.NanoHTTPD
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoryRulesTest : AppTest() {

    @Test
    fun staffPinsAreSaltedAndLookedUpAmongActiveStaff() = runBlocking {
        signInNewOwner()
        val staff = singleton<EmployeeRepository>()
        val asha = staff.create("Asha", "1234", "CASHIER")
        // The stored hash differs from an unsalted `PinHasher.hash` of the same PIN, yet `verify`
        // accepts it and `getByPin` still finds Asha by the plain PIN.
        assertNotEquals(asha.pinHash, PinHasher.hash("1234"))
        assertTrue(PinHasher.verify("1234", asha.pinHash))
        assertEquals(asha.id, staff.getByPin("1234")?.id)
        assertNull(staff.getByPin("9999"))
        // Once Asha is deactivated, the same PIN finds nobody.
        staff.deactivate(asha.id)
        assertNull(staff.getByPin("1234"))
    }

    @Test
    fun billNumbersFollowTheResetMode() = runBlocking {
        val owner = signInNewOwner()
        // 40 × 24 × 3600 × 1000 = 3,456,000,000 ms, which is above Int's maximum of 2,147,483,647.
        // The 40L makes the whole product Long.
        val fortyDaysAgo = System.currentTimeMillis() - 40L * 24 * 3600 * 1000
        // A bill numbered 7, dated 40 days back, falls outside today and this month but inside an
        // unbounded range.
        singleton<GalleRioDatabase>().billDao().insert(
            Bill("old", owner.tenantId, 7, null, 1.0, 0.0, 0.0, 1.0, "CASH", createdAt = fortyDaysAgo)
        )
        val settings = singleton<SettingsRepository>()
        val bills = singleton<BillRepository>()
        val line = listOf(BillLineInput("m1", "Tea", 10.0, 2))
        suspend fun nextNumber(mode: String): Int {
            settings.update("Cafe", 5.0, "Rs", null, null, null, null, null, mode)
            return bills.createBill(null, line, 5.0, 0.0, "CASH").billNumber
        }
        // Trace: DAILY finds no bill today, so it gives 1. MONTHLY sees only that 1 this month, so
        // it gives 2. NEVER sees the old 7 as the highest, so it gives 8.
        assertEquals(listOf(1, 2, 8), listOf(nextNumber("DAILY"), nextNumber("MONTHLY"), nextNumber("NEVER")))
        // Each bill is one line of 10.0 × 2 = 20.0 plus 5.0 percent, which is 21.0.
        // `observeRecent(1)` yields just the newest bill.
        assertEquals(21.0, bills.observeRecent(1).first().single().totalAmount, 0.001)
    }

    @Test
    fun aTableOrderIsBilledOnce() = runBlocking {
        signInNewOwner()
        val orders = singleton<TableOrderRepository>()
        val order = orders.openOrder("table1", "T1", null)
        orders.addOrIncrementItem(order.id, "m1", "Tea", 10.0)
        orders.settleOrder(order.id, "CASH", 0.0)
        // A second tap on a settle button finds the order settled.
        assertEquals("Table order not found.", runCatching { orders.settleOrder(order.id, "CASH", 0.0) }.exceptionOrNull()?.message)
        // Exactly one bill exists, so the refused second settle created none.
        assertEquals(1, singleton<BillRepository>().observeRecent().first().size)
    }

    @Test
    fun anotherDeviceIsDeniedThenRevokesAQuietSession() = runBlocking {
        signInNewOwner()
        // A claim body for the same employee from a second device, posted straight to the API as
        // if from another till.
        val other = JSONObject().put("employeeId", "OWNER").put("deviceId", "till-2").put("deviceLabel", "Front till")
        val api = singleton<ApiClient>()
        // This device holds the OWNER lock first, so the other device's claim is refused while
        // heartbeats are due.
        assertEquals(ClaimResult.Granted, singleton<DeviceSessionRepository>().claim("OWNER"))
        assertFalse(api.syncPost("device-session/claim", other).getBoolean("granted"))
        Thread.sleep(1_100) // the stand-in's lock lapses after a second without a heartbeat
        assertTrue(api.syncPost("device-session/claim", other).getBoolean("granted"))
        val sessions = singleton<DeviceSessionManager>()
        // A 50 ms heartbeat interval makes this device find out quickly that Front till now holds
        // the lock. Its state then turns Revoked, carrying that label.
        sessions.heartbeatIntervalMs = 50
        sessions.onClaimed("OWNER")
        val state = withTimeout(5_000) { sessions.state.first { it is DeviceSessionState.Revoked } }
        assertEquals(DeviceSessionState.Revoked("Front till"), state)
    }

    @Test
    fun syncPushesPendingRowsAndPullsNewerOnes() = runBlocking {
        val owner = signInNewOwner()
        val categories = singleton<CategoryRepository>()
        val drinks = categories.create("Drinks", 0)
        // Writes Snacks straight into the cloud so the next pass has a remote-only row to pull.
        singleton<ApiClient>().syncPut("categories/c-remote", JSONObject().put("id", "c-remote").put("name", "Snacks").put("sortOrder", 1).put("isActive", true))
        singleton<SyncEngine>().syncNow()
        // The local Drinks row reached the cloud under its local name.
        assertEquals(listOf("Drinks"), StandIns.cloud.rows(owner.tenantId, "categories").filter { it.getString("id") == drinks.id }.map { it.getString("name") })
        val local = singleton<GalleRioDatabase>().categoryDao()
        // After the pass, the pushed row is marked SYNCED locally and the remote Snacks row exists
        // locally.
        assertEquals("SYNCED", local.getById(drinks.id, owner.tenantId)?.syncStatus)
        assertEquals("Snacks", local.getById("c-remote", owner.tenantId)?.name)
        assertNull(singleton<SyncEngine>().state.value.lastError)

        // A supplier stored here comes back from the cloud on later passes; a cloud edit replaces it.
        val mill = singleton<SupplierRepository>().create("Mill Co", null, null, null, null)
        // Two passes round-trip the supplier first, so the cloud edit below meets a row that is
        // already synced here.
        repeat(2) { singleton<SyncEngine>().syncNow() }
        singleton<ApiClient>().syncPut("suppliers/${mill.id}", JSONObject().put("id", mill.id).put("name", "Mill & Sons"))
        singleton<SyncEngine>().syncNow()
        assertEquals("Mill & Sons", singleton<GalleRioDatabase>().supplierDao().getById(mill.id, owner.tenantId)?.name)
        assertNull(singleton<SyncEngine>().state.value.lastError)
    }

    @Test
    fun pushKeepsStoredServerNumbersWhenTheReplyHasNone() = runBlocking {
        // A cloud that has not numbered the bill or the ticket yet answers with JSON nulls.
        val unnumbered = object : NanoHTTPD("127.0.0.1", 0) {
            override fun serve(session: IHTTPSession): Response {
                session.parseBody(HashMap())
                // Every request gets updatedAt 5 with null numbers. The rows must end up SYNCED
                // while keeping the B-7 and K-3 stored before the push.
                return newFixedLengthResponse("""{"updatedAt":5,"billNo":null,"kotNo":null}""")
            }
        }.apply { start() }
        val api = apiClientFor(unnumbered)
        val db = singleton<GalleRioDatabase>()
        db.billDao().insert(Bill("b1", "t1", 1, null, 1.0, 0.0, 0.0, 1.0, "CASH", createdAt = 0, serverBillNo = "B-7"))
        db.kotTicketDao().insert(KotTicket("k1", "t1", "b1", 1, items = emptyList(), serverKotNo = "K-3"))
        // Each bare `singleton()` call is resolved to the app's instance of the type that the
        // adapter's last parameter expects.
        BillSyncAdapter(db.billDao(), db.billItemDao(), api, singleton()).push("t1")
        KotTicketSyncAdapter(db.kotTicketDao(), api, singleton()).push("t1")
        unnumbered.stop()
        assertEquals("SYNCED" to "B-7", db.billDao().getById("b1", "t1")!!.let { it.syncStatus to it.serverBillNo })
        assertEquals("SYNCED" to "K-3", db.kotTicketDao().getById("k1")!!.let { it.syncStatus to it.serverKotNo })
    }

    @Test
    fun anOrderEditSavedDuringItsPushIsKeptAndPushedAgain() = runBlocking {
        val db = singleton<GalleRioDatabase>()
        val order = TableOrder("o1", "t1", "table1", "A1", updatedAt = 1)
        val line = TableOrderItem("o1:1", "o1", "1", "t1", "m1", "Tea", 20.0, 1, 20.0, updatedAt = 1)
        db.tableOrderDao().insert(order)
        db.tableOrderItemDao().insert(line)
        // While the cloud answers each push, the table is merged away and the kitchen prints the line.
        val busyCloud = object : NanoHTTPD("127.0.0.1", 0) {
            override fun serve(session: IHTTPSession): Response {
                session.parseBody(HashMap())
                runBlocking {
                    // During each request, before the reply, a PUT edits the order row and any
                    // other method edits the line. Both edits bump updatedAt from 1 to 2.
                    if (session.method == Method.PUT) db.tableOrderDao().update(order.copy(status = "CANCELLED", updatedAt = 2))
                    else db.tableOrderItemDao().update(line.copy(printed = true, updatedAt = 2))
                }
                return newFixedLengthResponse("""{"updatedAt":5}""")
            }
        }.apply { start() }
        TableOrderSyncAdapter(db.tableOrderDao(), db.tableOrderItemDao(), apiClientFor(busyCloud), singleton()).push("t1")
        busyCloud.stop()
        // The mid-push edits survive, and both rows stay PENDING so a later push sends them again.
        assertEquals("CANCELLED" to "PENDING", db.tableOrderDao().getById("o1", "t1")!!.let { it.status to it.syncStatus })
        assertEquals(true to "PENDING", db.tableOrderItemDao().getById("o1:1")!!.let { it.printed to it.syncStatus })
    }

    /** An ApiClient that talks to the given local server instead of the configured cloud. */
    private fun apiClientFor(server: NanoHTTPD): ApiClient {
        // `System.setProperty` returns the previous value. The finally restores it whether or not
        // the ApiClient construction throws.
        val cloudUrl = System.setProperty("gallerio.api.baseUrl", "http://127.0.0.1:${server.listeningPort}/")
        return try { ApiClient(CognitoAuthInterceptor()) } finally { System.setProperty("gallerio.api.baseUrl", cloudUrl) }
    }
}
