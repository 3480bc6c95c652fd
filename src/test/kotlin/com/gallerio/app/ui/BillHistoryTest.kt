/*
 * Drives Bill History through the composed app. Each test makes a cash bill for two Masala Dosa
 * through BillRepository, with both printers pointed at the loopback port of StandIns.printer. It
 * then opens that bill, voids or reprints it, and reads the printed text back. openBillInHistory
 * must run first: it opens the dashboard and leaves the bill's detail screen showing, where Void
 * and Reprint act. printed polls the printer's jobs while letting the UI settle, so tickets
 * produced after a click returns are still caught.
 */
package com.gallerio.app.ui

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.gallerio.app.AppTest
import com.gallerio.app.StandIns
import com.gallerio.app.data.repository.BillLineInput
import com.gallerio.app.data.repository.BillRepository
import com.gallerio.app.data.repository.SettingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class BillHistoryTest : AppTest() {
    @get:Rule val compose = createEmptyComposeRule()

    /** The dashboard with both printers at the printer stand-in, a bill made, and it opened in Bill History. */
    private fun openBillInHistory(): Int {
        compose.openDashboard()
        compose.waitUntilAtLeastOneExists(hasContentDescription("Bill History"), 10_000)
        val bill = runBlocking {
            val port = StandIns.printer.port
            // Bill and kitchen printers get the same loopback host and port, so every ticket, KOT
            // or bill, reaches the one job list that printed reads.
            singleton<SettingsRepository>().updatePrinters("127.0.0.1", port, "127.0.0.1", port, 58)
            singleton<BillRepository>().createBill(null, listOf(BillLineInput("m1", "Masala Dosa", 120.0, 2)), 5.0, 0.0, "CASH")
        }
        compose.onNodeWithContentDescription("Bill History").performClick()
        // The list row is found by the number the repository gave the bill, not by an assumed #1.
        compose.waitUntilAtLeastOneExists(hasText("Bill #${bill.billNumber}"), 5_000)
        compose.onNodeWithText("Bill #${bill.billNumber}").performClick()
        compose.waitUntilAtLeastOneExists(hasText("Reprint KOT"), 5_000)
        return bill.billNumber
    }

    /** The next printed job that contains [marker]; waitForIdle lets the app's main thread run meanwhile. */
    private fun printed(marker: String): String {
        var job: String? = null
        // A job without the marker leaves job null, so the wait keeps polling until a matching job
        // arrives or 10 seconds pass.
        compose.waitUntil(10_000) { compose.waitForIdle(); job = StandIns.printer.nextJobText(0)?.takeIf { marker in it }; job != null }
        return job!!
    }

    /**
     * The reason typed here is what later shows on the cancelled ticket, on the detail screen and
     * in the notification.
     */
    private fun voidWithReason(reason: String) {
        compose.onNodeWithText("Void").performClick()
        compose.onNodeWithText("Reason").performTextInput(reason)
        compose.onNodeWithText("Void bill").performClick()
    }

    @Test
    fun voidWithReasonPrintsCancelledKotAndIsCountedUntilAcknowledged() {
        val billNumber = openBillInHistory()
        voidWithReason("Customer left")
        val ticket = printed("KOT - CANCELLED")
        assertTrue(ticket, "Reason: Customer left" in ticket && "Masala Dosa" in ticket)
        compose.waitUntilAtLeastOneExists(hasText("VOIDED: Customer left"), 5_000)
        compose.onNodeWithContentDescription("Back").performClick()
        // After the void, a 1 appears for the unacknowledged void; acknowledging it in
        // Notifications must make that text disappear.
        compose.waitUntilAtLeastOneExists(hasText("1"), 5_000)
        compose.onNodeWithContentDescription("Notifications").performClick()
        compose.onNodeWithText("Bill #$billNumber: Customer left").assertExists()
        compose.onNodeWithText("Acknowledge").performClick()
        compose.waitUntilDoesNotExist(hasText("1"), 5_000)
    }

    @Test
    fun reprintAndVoidWithoutReason() {
        openBillInHistory()
        compose.onNodeWithText("Reprint bill").performClick()
        printed("Masala Dosa")
        // A blank reason is no reason: the bill is voided all the same, its ticket without one.
        voidWithReason("  ")
        // Two spaces count as blank, so the cancelled KOT is still printed but carries no Reason
        // line.
        assertFalse(printed("KOT - CANCELLED").contains("Reason:"))
        compose.waitUntilAtLeastOneExists(hasText("VOIDED"), 5_000)
    }
}
