/*
 * Drives the Stock tab from the dashboard: raw materials and suppliers are added and edited, then
 * invoices, payments, a PDF share, voids and kitchen issues are checked against the stock they
 * move. The helpers find nodes by text or content description, and click and fill scroll before
 * acting. stockAfterSync syncs and then reads the repository, so each asserted figure is the stock
 * after a round trip to the cloud. The last test skips the UI and calls KitchenIssueViewModel
 * directly to see how a failure reaches the dialog's callback.
 */
package com.gallerio.app.ui

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.gallerio.app.AppTest
import com.gallerio.app.NO_TENANT
import com.gallerio.app.data.local.IssueLineItem
import com.gallerio.app.data.repository.InventoryItemRepository
import com.gallerio.app.data.repository.SupplierRepository
import com.gallerio.app.data.sync.SyncEngine
import com.gallerio.app.ui.viewmodel.KitchenIssueViewModel
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Issue 13: the Stock tab, through the dashboard. Stock is the cloud's: a sync brings it back. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class StockTest : AppTest() {
    @get:Rule val compose = createEmptyComposeRule()

    // Tabs and dialog fields may lie outside the small screen: scroll to them first.
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()
    private fun save() = compose.onNodeWithText("Save").performClick()
    private fun tap(description: String) = compose.onNodeWithContentDescription(description).performClick()
    private fun fill(label: String, text: String) = compose.onNodeWithText(label).performScrollTo().performTextReplacement(text)
    /**
     * By default the text must match the whole node, so partial lines such as "Stock 10.0 kg" need
     * substring = true.
     */
    private fun waitFor(text: String, substring: Boolean = false) =
        compose.waitUntilAtLeastOneExists(hasText(text, substring = substring), 5_000)

    /**
     * The dashboard loads asynchronously, so the tab is clicked only after its label appears.
     */
    private fun openStock() {
        compose.openDashboard()
        waitFor("Stock")
        compose.onNodeWithText("Stock").performClick()
    }

    /** Picks [item] in the line editor, types the quantity (and cost) and adds the line. */
    private fun addLine(item: String, qty: String, unitCost: String? = null) {
        // The first three letters ("Flo" for Flour) filter the picker, and the entry is then
        // chosen by its "(kg)" label, so this helper only fits items kept in kg.
        fill("Item", item.take(3)); click("$item (kg)")
        fill("Quantity", qty)
        // Issues pass no cost, so the field is filled only for invoices.
        unitCost?.let { fill("Unit cost", it) }
        click("Add line")
    }

    /**
     * This blocks the test thread through two syncs, then reads currentStock; !! fails if the item
     * is missing locally.
     */
    private fun stockAfterSync(itemId: String): Double = runBlocking {
        repeat(2) { singleton<SyncEngine>().syncNow() }
        singleton<InventoryItemRepository>().getById(itemId)!!.currentStock
    }

    @Test
    fun rawMaterialsAndSuppliersAddedAndEdited() {
        openStock()
        tap("Add raw material")
        fill("Name", "Flour"); fill("Unit", "kg"); fill("Reorder level", "5"); fill("Cost price", "40"); save()
        // A new item starts at 0 stock, with quantities shown to one decimal and money to two.
        waitFor("Stock 0.0 kg  •  Reorder at 5.0  •  Cost 40.00")
        click("Flour"); fill("Reorder level", "8"); save()
        waitFor("Stock 0.0 kg  •  Reorder at 8.0  •  Cost 40.00")

        click("Suppliers")
        tap("Add supplier"); fill("Name", "Mill Co"); fill("Phone", "555"); save()
        waitFor("555  •  Balance 0.00")
        click("Mill Co"); fill("Name", "Mill & Sons"); save()
        // The old name disappearing shows that the edit renamed the row rather than adding a
        // second one.
        compose.waitUntilDoesNotExist(hasText("Mill Co"), 5_000)
        compose.onNodeWithText("Mill & Sons").assertExists()
    }

    @Test
    fun invoicesPaymentsAndIssuesMoveStock() {
        openStock()
        // The guards: nothing to buy from, nothing to buy or issue.
        click("Invoices"); tap("New invoice"); waitFor("Add a supplier first.")
        click("Issue to Kitchen"); tap("New issue"); waitFor("Add an inventory item first.")
        // The supplier and item are created through the repositories, not the UI, so they appear
        // only after the sync below.
        val flour = runBlocking {
            singleton<SupplierRepository>().create("Mill Co", null, null, null, null)
            singleton<InventoryItemRepository>().create("Flour", "kg", 5.0, 40.0, null)
        }
        assertEquals(0.0, stockAfterSync(flour.id), 0.0)

        // A credit invoice of 10 kg; a zero quantity adds no line.
        click("Invoices"); tap("New invoice")
        click("Mill Co"); fill("Invoice no", "INV-1")
        addLine("Flour", "0", "40")
        compose.onNodeWithContentDescription("Remove line 1").assertDoesNotExist()
        addLine("Flour", "10", "40")
        // 10 × 40 gives the line total of 400.00.
        waitFor("Flour 10.0kg × 40.0 = 400.00")
        save()
        waitFor("INV-1  •  Mill Co")
        assertEquals(10.0, stockAfterSync(flour.id), 0.0)
        click("Raw Materials"); waitFor("Stock 10.0 kg", substring = true)

        // A cash invoice of 5 kg is paid on the spot: the balance stays at the credit invoice.
        click("Invoices"); tap("New invoice")
        click("Mill Co"); fill("Invoice no", "INV-2"); click("Cash")
        addLine("Flour", "5", "40")
        save()
        waitFor("INV-2  •  Mill Co")
        // The cash invoice adds 5 kg to the earlier 10, giving 15.
        assertEquals(15.0, stockAfterSync(flour.id), 0.0)
        // Only the credit invoice counts toward the balance: 400.00, then 400 − 150 = 250.00 after
        // the payment.
        click("Suppliers"); waitFor("Balance 400.00")
        click("Pay"); fill("Amount", "150"); save()
        waitFor("Balance 250.00")

        // Shared as a PDF under cacheDir/exports, then voided: its stock goes back.
        click("Invoices"); tap("Share INV-1")
        // Share starts a chooser, which Robolectric records; its EXTRA_INTENT holds the actual
        // send intent.
        val chooser = shadowOf(app).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/pdf", send.type)
        assertTrue(File(app.cacheDir, "exports/invoice_INV-1.pdf").length() > 0)
        tap("Void INV-1")
        compose.waitUntilDoesNotExist(hasContentDescription("Void INV-1"), 5_000)
        // Voiding INV-1 takes back its 10 kg: 15 − 10 = 5.
        assertEquals(5.0, stockAfterSync(flour.id), 0.0)

        // 3 kg issued to the kitchen, 1 kg returned to the store, the return voided.
        click("Issue to Kitchen")
        tap("New issue"); addLine("Flour", "3"); save()
        waitFor("Flour 3.0kg", substring = true)
        // The issue takes 3 kg from 5, leaving 2; the return below adds 1, giving 3.
        assertEquals(2.0, stockAfterSync(flour.id), 0.0)
        tap("New issue"); click("Return to store"); addLine("Flour", "1"); save()
        waitFor("Return to store  •  Flour 1.0kg", substring = true)
        assertEquals(3.0, stockAfterSync(flour.id), 0.0)
        // Newest first: the return's void button leads.
        compose.onAllNodesWithContentDescription("Void issue")[0].performClick()
        // The void button count falls from 2 to 1 once the return is voided, and the stock goes
        // back to 3 − 1 = 2.
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Void issue").fetchSemanticsNodes().size == 1 }
        assertEquals(2.0, stockAfterSync(flour.id), 0.0)
    }

    @Test
    fun aFailedIssueIsReportedToTheDialog() {
        // With no tenant signed in, the app's repository can't record the issue.
        signOutCompleted()
        val issues = KitchenIssueViewModel(singleton(), singleton(), singleton())
        // The value "none" tells a callback that never ran apart from one that passed null.
        var result: String? = "none"
        issues.createIssue(listOf(IssueLineItem("flour", "Flour", 1.0, "kg")), null) { result = it }
        // This runs the work queued on the main looper, so the callback fires before the assert.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(NO_TENANT, result)
    }
}
