/*
 * Probes DAO queries directly on the app's Room database, taken from Hilt, with no sign-in. Rows
 * for tenants t1 and t2 are inserted by hand, and each filter is tested with rows just inside and
 * just outside it. `bill` defaults to a COMPLETED, acknowledged, PENDING t1 bill numbered 1, at
 * time 100, for employee e1. Each test then overrides only the fields under test.
 */
package com.gallerio.app.data.local

import com.gallerio.app.AppTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The queries the repositories rely on, against the database as DatabaseModule builds it. */
@RunWith(RobolectricTestRunner::class)
class DaoQueriesTest : AppTest() {
    private val db get() = singleton<GalleRioDatabase>()

    private fun bill(id: String, tenant: String = "t1", number: Int = 1, at: Long = 100, employee: String? = "e1",
                     status: String = "COMPLETED", ack: Boolean = true, sync: String = "PENDING") =
        Bill(id, tenant, number, employee, 10.0, 0.0, 0.0, 10.0, "CASH", status = status, createdAt = at,
            syncStatus = sync, voidAcknowledged = ack)

    @Test
    fun billsAreScopedByTenantRangeAndEmployee() = runBlocking {
        val bills = db.billDao()
        listOf(
            bill("start", at = 100), bill("inside", at = 150, employee = "e2"), bill("end", at = 200),
            bill("nobody", at = 120, employee = null), bill("other", tenant = "t2", at = 150),
        ).forEach { bills.insert(it) }
        // The range is half-open: start at 100 is in and end at 200 is out. An empty employee
        // string matches every employee, null included, and t2's row is left out.
        val all = bills.observeInRange("t1", 100, 200, "").first().map { it.id }.toSet()
        assertEquals(setOf("start", "inside", "nobody"), all)
        // A non-empty employee id narrows the result to that employee's bills.
        assertEquals(listOf("inside"), bills.observeInRange("t1", 100, 200, "e2").first().map { it.id })

        // A tenant with no bills gives null rather than 0.
        assertNull(bills.getMaxBillNumberSince("t3", 0))
        bills.insert(bill("late", number = 9, at = 500))
        // Only late (number 9, at 500) is after 300, so the result is 9. After 600 nothing
        // qualifies, so it is null.
        assertEquals(9, bills.getMaxBillNumberSince("t1", 300))
        assertNull(bills.getMaxBillNumberSince("t1", 600))

        bills.insert(bill("void-new", status = "VOIDED", ack = false))
        bills.insert(bill("void-seen", status = "VOIDED"))
        bills.insert(bill("void-t2", tenant = "t2", status = "VOIDED", ack = false))
        // Only void-new counts: void-seen is acknowledged and void-t2 belongs to another tenant.
        assertEquals(1, bills.observeUnacknowledgedVoidCount("t1").first())
        bills.insert(bill("synced", sync = "SYNCED"))
        // `getPending` leaves out the SYNCED row and every row of other tenants.
        assertEquals(false, bills.getPending("t1").any { it.id == "synced" || it.tenantId != "t1" })
    }

    @Test
    fun itemSalesCountCompletedBillsInTheHalfOpenRange() = runBlocking {
        val items = db.billItemDao()
        listOf(bill("a", at = 100), bill("b", at = 150, employee = "e2"), bill("end", at = 200),
            bill("void", at = 150, status = "VOIDED")).forEach { db.billDao().insert(it) }
        listOf("a", "b", "end", "void").forEachIndexed { i, billId ->
            items.insertAll(listOf(BillItem("i$i", billId, "m1", "Tea", 5.0, 2, 10.0)))
        }
        // Bills a and b count. The end bill sits on the excluded bound and void is VOIDED, so Tea
        // sums to 2 + 2 = 4 units and 10.0 + 10.0 = 20.0.
        assertEquals(listOf(ItemSalesSummary("Tea", 4, 20.0)), items.observeItemSales("t1", 100, 200, "").first())
        // For e2 only bill b counts, giving 2 units and 10.0.
        assertEquals(listOf(ItemSalesSummary("Tea", 2, 10.0)), items.observeItemSales("t1", 100, 200, "e2").first())
    }

    @Test
    fun pendingFiltersFollowEachEntitysStatuses() = runBlocking {
        // Both entities get every status, showing that their pending filters differ.
        listOf("PENDING", "UPDATED", "FAILED", "SYNCED").forEach { status ->
            db.employeeDao().insert(Employee("e-$status", "t1", status, "hash", "CASHIER", syncStatus = status))
            db.supplierPaymentDao().insert(SupplierPayment("p-$status", "t1", "s1", amount = 1.0, date = 0, syncStatus = status))
        }
        db.supplierPaymentDao().insert(SupplierPayment("p-NEW", "t1", "s1", amount = 1.0, date = 0, syncStatus = "NEW"))
        // Employees count FAILED as pending but not NEW, while payments count NEW but not FAILED.
        // SYNCED is pending for neither.
        assertEquals(setOf("e-PENDING", "e-UPDATED", "e-FAILED"), db.employeeDao().getPending("t1").map { it.id }.toSet())
        assertEquals(setOf("p-PENDING", "p-UPDATED", "p-NEW"), db.supplierPaymentDao().getPending("t1").map { it.id }.toSet())
    }

    @Test
    fun tableOrdersActiveAndUnprinted() = runBlocking {
        val orders = db.tableOrderDao()
        orders.insert(TableOrder("open", "t1", "table1", "T1", status = "OPEN"))
        orders.insert(TableOrder("billed", "t1", "table2", "T2", status = "BILLED"))
        orders.insert(TableOrder("settled", "t1", "table1", "T1", status = "SETTLED"))
        // OPEN and BILLED orders are active; a SETTLED one is not.
        assertEquals(listOf("open", "billed"), orders.observeActive("t1").first().map { it.id })
        assertEquals("open", orders.getOpenForTable("t1", "table1")?.id)
        assertNull(orders.getActiveForTable("t1", "table1"))
        fun line(id: String, order: String, printed: Boolean) =
            TableOrderItem("$order:$id", order, id, "t1", "m1", "Tea", 5.0, 1, 5.0, printed = printed)
        db.tableOrderItemDao().insert(line("a", "open", printed = false))
        db.tableOrderItemDao().insert(line("b", "open", printed = true))
        db.tableOrderItemDao().insert(line("c", "settled", printed = false))
        orders.insert(TableOrder("open", "t1", "table1", "Patio", status = "OPEN")) // saved again, as a sync pull does
        // Only open:a qualifies, because open:b is printed and settled:c belongs to a SETTLED
        // order. It is still found after its order row was saved again.
        assertEquals(listOf("open:a"), db.tableOrderItemDao().getUnprintedForOpenOrders("t1").map { it.id })
    }

    @Test
    fun lineListsAreStoredAsJson() = runBlocking {
        // List fields come back equal after the round trip through their JSON columns. A bill
        // saved without splits reads back as null, not an empty list.
        val splits = listOf(PaymentSplit("CASH", 4.0), PaymentSplit("UPI", 6.0))
        db.billDao().insert(bill("split").copy(paymentSplits = splits))
        db.billDao().insert(bill("single"))
        assertEquals(splits, db.billDao().getById("split", "t1")?.paymentSplits)
        assertNull(db.billDao().getById("single", "t1")?.paymentSplits)
        val lines = listOf(InvoiceLineItem("inv1", "Rice", 2.5, "kg", 40.0, 100.0))
        db.purchaseInvoiceDao().insert(PurchaseInvoice("pi", "t1", "s1", "INV-1", 0, 0, lines, 100.0))
        assertEquals(lines, db.purchaseInvoiceDao().getById("pi", "t1")?.items)
        val kot = listOf(KotTicketLine("Tea", 2))
        db.kotTicketDao().insert(KotTicket("k", "t1", "b", 1, items = kot))
        assertEquals(kot, db.kotTicketDao().getById("k")?.items)
    }
}
