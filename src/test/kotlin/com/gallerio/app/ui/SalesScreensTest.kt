/*
 * Runs the dashboard's Bill and Tables tabs against a seeded menu (Dosa 50.00, Tea 20.00) and the
 * printer at StandIns.printer's loopback port. It checks saved bills, printed tickets, stock
 * deduction and the sync of table orders. Helpers seed data through repositories inside
 * runBlocking, tap nodes only after they appear, and read printed jobs or recent bills back for
 * assertions. Table tests open the tab through openTablesTab, which refreshes the subscription
 * first. One test skips the screens and calls TableManagementViewModel directly after signing out,
 * so each action meets the signed-out table service.
 */
package com.gallerio.app.ui

import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.gallerio.app.AppTest
import com.gallerio.app.NO_TENANT
import com.gallerio.app.StandIns
import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.DiningTable
import com.gallerio.app.data.local.GalleRioDatabase
import com.gallerio.app.data.repository.AuthRepository
import com.gallerio.app.data.repository.BillRepository
import com.gallerio.app.data.repository.CategoryRepository
import com.gallerio.app.data.repository.DiningTableRepository
import com.gallerio.app.data.repository.InventoryItemRepository
import com.gallerio.app.data.repository.MenuItemRepository
import com.gallerio.app.data.repository.SettingsRepository
import com.gallerio.app.data.repository.SubscriptionRepository
import com.gallerio.app.data.repository.TableServiceDataSourceRouter
import com.gallerio.app.data.repository.currentTenantId
import com.gallerio.app.data.sync.SyncEngine
import com.gallerio.app.ui.viewmodel.TableManagementViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Bill and Tables tabs, through the app, against the printer and cloud stand-ins. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SalesScreensTest : AppTest() {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun billsAreSavedPrintedAndDeductLinkedStock() {
        compose.openDashboard()
        // Milk is created first so that seedMenu can link Tea to its id.
        val milk = runBlocking { singleton<InventoryItemRepository>().create("Milk", "l", 0.0, 0.0, null) }
        seedMenu(teaStock = milk.id)
        usePrinterStandIn()
        compose.waitUntilAtLeastOneExists(hasText("Tea"), 10_000)
        compose.onNodeWithText("Checkout").assertIsNotEnabled() // an empty cart can't be saved

        // onFirst avoids a failure when a name shows more than once; the taps add Dosa 50 + Tea 20
        // + Tea 20 = 90.00.
        listOf("Dosa", "Tea", "Tea").forEach { compose.onAllNodesWithText(it).onFirst().performClick() }
        compose.onNodeWithText("Total ₹90.00").assertExists()
        checkout("Save")
        compose.waitUntilAtLeastOneExists(hasText("Bill #1 saved"), 10_000)
        // This is the tenant's first bill, so bill(1) finds it among the recent bills.
        assertEquals(90.0, bill(1).totalAmount, 0.001)

        compose.onAllNodesWithText("Dosa").onFirst().performClick()
        checkout("Save & Print")
        compose.waitUntilAtLeastOneExists(hasText("Bill #2 saved - KOT & Bill printed"), 10_000)
        // The KOT and the bill arrive as separate jobs, and each is awaited by its own text.
        printed("KOT #", "Bill #2", "1 x Dosa")
        printed("Bill No: #2")

        // The cloud counts the kitchen issue made for the two teas; a sync brings the stock back.
        runBlocking {
            withTimeout(110_000) {
                // The loop stops only at exactly -2.0, one unit for each of the two teas; if that
                // never comes, withTimeout throws after 110 seconds and fails the test.
                while (singleton<InventoryItemRepository>().getById(milk.id)!!.currentStock != -2.0) {
                    singleton<SyncEngine>().syncNow()
                    delay(300)
                }
            }
        }
    }

    @Test
    fun tableOrderIsSentToKitchenOnceAndSettled() {
        compose.openDashboard()
        seedMenu()
        openTablesTab()
        compose.onNodeWithContentDescription("Add table").performClick()
        compose.onNodeWithText("Add").assertIsNotEnabled() // a table needs a name
        compose.onNodeWithText("Table name").performTextInput("Patio")
        tap("Add")

        tap("Patio")
        tap("Dosa")
        tap("Tea")
        // Dosa 50 + Tea 20 = 70.00 over two lines; one more tea brings the order to 90.00.
        tap("View order (2) · ₹70.00")
        compose.onNodeWithContentDescription("Add one Tea").performClick()
        compose.waitUntilAtLeastOneExists(hasText("Order · ₹90.00"), 10_000)

        // The kitchen printer is set up only now, so the auto-printer sends the whole order at once.
        usePrinterStandIn()
        tap("Send KOT")
        // Matching both texts on one node finds Patio's tile shown as occupied once the KOT is
        // sent.
        compose.waitUntilAtLeastOneExists(hasText("Patio") and hasText("Occupied"), 10_000)
        printed("Table Patio", "1 x Dosa", "2 x Tea")
        Thread.sleep(7_000) // another auto-print round
        // Counting the jobs that mention the table shows the order was printed once, not again on
        // the later round.
        assertEquals(1, StandIns.printer.jobs.count { "Table Patio" in it.toString(Charsets.ISO_8859_1) })

        tap("Patio")
        tap("Settle")
        tap("Save & Print")
        // Settling creates the tenant's first bill, so it is #1 and totals the 90.00 order.
        compose.waitUntilAtLeastOneExists(hasText("Bill #1 created - Bill printed"), 10_000)
        assertEquals(90.0, bill(1).totalAmount, 0.001)
        printed("Bill No: #1")
        compose.waitUntilAtLeastOneExists(hasText("Patio") and hasText("Free"), 10_000)
    }

    @Test
    fun linesMoveBetweenTablesAndOrdersEndWithoutBill() {
        compose.openDashboard()
        seedMenu()
        runBlocking { listOf("A1", "B1").forEach { singleton<DiningTableRepository>().create(it, 0) } }
        openTablesTab()
        // B1 gets a Dosa first, so it has an open order for the split and the merge to join.
        order("B1", "Dosa")
        compose.onNodeWithContentDescription("Back").performClick()
        order("A1", "Dosa", "Tea")
        // The split and merge below start only once no order line is pending.
        orderLinesReachTheCloud()

        // Split the tea onto B1's open order.
        compose.onNodeWithContentDescription("More actions").performClick()
        tap("Split items")
        tap("Tea")
        tap("Split 1 item")
        tap("B1")
        // B1 now holds its Dosa and the moved Tea: 50 + 20 = 70.00 over two lines.
        compose.waitUntilAtLeastOneExists(hasText("View order (2) · ₹70.00"), 10_000)
        compose.onNodeWithContentDescription("Back").performClick()

        // Merge what is left on A1 into B1.
        tap("A1")
        // A1 keeps only its Dosa, at 50.00.
        compose.waitUntilAtLeastOneExists(hasText("View order (1) · ₹50.00"), 10_000)
        compose.onNodeWithContentDescription("More actions").performClick()
        tap("Merge into another table")
        tap("B1")
        // Merging adds A1's Dosa to B1: 70 + 50 = 120.00 over three lines.
        compose.waitUntilAtLeastOneExists(hasText("View order (3) · ₹120.00"), 10_000)

        compose.onNodeWithContentDescription("Cancel order").performClick()
        tap("Cancel order")
        // Cancelling the merged order frees B1, and A1 is also free because its order was merged
        // away.
        compose.waitUntilAtLeastOneExists(hasText("B1") and hasText("Free"), 10_000)
        compose.onNode(hasText("A1") and hasText("Free")).assertExists()

        order("A1", "Dosa")
        tap("Settle")
        tap("Clear without bill")
        compose.waitUntilAtLeastOneExists(hasText("A1") and hasText("Free"), 10_000)
        // Clearing without a bill must leave the recent-bills list empty.
        assertEquals(emptyList<Bill>(), runBlocking { singleton<BillRepository>().observeRecent().first() })
    }

    @Test
    fun orderActionsReportAFailingTableService() {
        // With no tenant signed in, the app's table service fails every order action.
        signOutCompleted()
        // The view model is built directly from the app's singletons, so no screen is involved.
        val tables = TableManagementViewModel(singleton<TableServiceDataSourceRouter>(), singleton(), singleton(), singleton())
        // Reaching onDone fails the test, since every action here is expected to fail.
        val done = { fail("onDone after a failed action") }
        listOf<() -> Unit>(
            { tables.cancelOrder("o1", done) },
            { tables.settleOrder("o1", "Cash", 0.0, null, done) },
            { tables.settleAndPrintOrder("o1", emptyList(), "Cash", 0.0, null, done) },
            { tables.clearTable("o1", done) },
            { tables.mergeInto("o1", "o2", done) },
            { tables.splitItems("o1", listOf("o1:a"), DiningTable("b1", "t1", "B1")) { fail("split after a failure") } },
        ).forEach { action ->
            tables.clearMessage()
            action()
            // Idling the main looper runs the action's work through before its message is read.
            shadowOf(Looper.getMainLooper()).idle()
            // clearMessage runs before each action, so the NO_TENANT seen here comes from that
            // action alone.
            assertEquals(NO_TENANT, tables.lastMessage.value)
        }
    }

    /** Opens [table] from the grid and adds one of each item. */
    private fun order(table: String, vararg items: String) {
        tap(table)
        // A newly opened table starts empty, so zero lines and ₹0.00 confirm the order screen is
        // showing.
        compose.waitUntilAtLeastOneExists(hasText("View order (0) · ₹0.00"), 10_000)
        items.forEachIndexed { i, item ->
            tap(item)
            // Substring matching ignores the running total and waits only for the line count to
            // reach i + 1.
            compose.waitUntilAtLeastOneExists(hasText("View order (${i + 1})", substring = true), 10_000)
        }
    }

    /** The Tables item shows once the plan is known: the app's own subscription check, run now. */
    private fun openTablesTab() {
        // getOrThrow fails at once if the plan can't be fetched, instead of timing out while
        // waiting for the tab.
        runBlocking { singleton<SubscriptionRepository>().refresh().getOrThrow() }
        tap("Tables")
    }

    /** Clicks the node with [text] once it shows (screens change after work on IO threads). */
    /**
     * Waits, as a waiter's pace allows, until the cloud holds every order line. A line still being
     * sent when it is moved is deleted here and then pulled back from the cloud.
     */
    private fun orderLinesReachTheCloud() = runBlocking {
        val tenantId = singleton<AuthRepository>().currentTenantId()
        withTimeout(30_000) {
            // getPending lists this tenant's order lines not yet synced; syncing repeats until
            // none remain or 30 seconds pass.
            while (singleton<GalleRioDatabase>().tableOrderItemDao().getPending(tenantId).isNotEmpty()) {
                singleton<SyncEngine>().syncNow()
                delay(100)
            }
        }
    }

    private fun tap(text: String) {
        // onNodeWithText fails when its text is missing, so tap waits up to 10 seconds for it to
        // appear before clicking.
        compose.waitUntilAtLeastOneExists(hasText(text), 10_000)
        compose.onNodeWithText(text).performClick()
    }

    private fun checkout(button: String) {
        tap("Checkout")
        tap(button)
    }

    private fun seedMenu(teaStock: String? = null) = runBlocking {
        val mains = singleton<CategoryRepository>().create("Mains", 0)
        singleton<MenuItemRepository>().create(mains.id, "Dosa", 50.0, 0)
        // Tea's sort order 1 places it after Dosa, and only Tea takes the optional linked stock
        // item.
        singleton<MenuItemRepository>().create(mains.id, "Tea", 20.0, 1, linkedInventoryItemId = teaStock)
    }

    private fun usePrinterStandIn() = runBlocking {
        val port = StandIns.printer.port
        // Both printers share the loopback host and this port, so KOTs and bills all land in one
        // job list.
        singleton<SettingsRepository>().updatePrinters("127.0.0.1", port, "127.0.0.1", port, 58)
    }

    private fun bill(number: Int) =
        runBlocking { singleton<BillRepository>().observeRecent().first() }.single { it.billNumber == number }

    /** Waits for the printer stand-in's next job holding all of [texts]. */
    private fun printed(vararg texts: String) {
        // Jobs lacking any of the texts are skipped; if nextJobText returns null, the sequence
        // ends and first throws, failing the test.
        generateSequence { StandIns.printer.nextJobText(10_000) }.first { job -> texts.all { it in job } }
    }
}
