/*
 * Seeds bills, a kitchen ticket and a stock item through the app's repositories, then backdates
 * the bills in the database. It then checks what each report on the Reports screen shows and
 * exports. The seeded lines are tea at 50.00 x 2 two days ago, coffee at 40.00 by Asha yesterday,
 * and one tea at midnight today. The To date is moved to yesterday through the platform date
 * picker. On that range the test checks the staff filter, CSV and PDF export, and the item, stock
 * and KOT reports in turn.
 */
package com.gallerio.app.ui

import android.app.DatePickerDialog
import android.content.DialogInterface
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.gallerio.app.AppTest
import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.GalleRioDatabase
import com.gallerio.app.data.repository.*
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ReportsScreenTest : AppTest() {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Returns a Calendar set to the start of the given hour, daysBack days before now; at(0, 0) is
     * midnight at the start of today.
     */
    private fun at(daysBack: Int, hour: Int) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, -daysBack); set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    /** A bill made through the app's BillRepository, then dated [daysBack] days ago at [hour]. */
    private fun bill(daysBack: Int, hour: Int, employeeId: String?, line: BillLineInput): Bill = runBlocking {
        val made = singleton<BillRepository>().createBill(employeeId, listOf(line), 0.0, 0.0, "Cash")
        // createBill stamps the current time, so a copy with a backdated createdAt is written back
        // to place the bill on its day.
        made.copy(createdAt = at(daysBack, hour).timeInMillis).also { singleton<GalleRioDatabase>().billDao().update(it) }
    }

    private fun shows(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 5_000)

    private fun choose(report: String) {
        compose.onNodeWithText("Report").performClick()
        compose.onNodeWithText(report).performClick()
    }

    /**
     * Deleting the target file first means that, once it exists, it can only have come from this
     * export.
     */
    private fun export(item: String, file: String): File {
        val out = File(app.cacheDir, "exports/$file").apply { delete() }
        compose.onNodeWithContentDescription("Export").performClick()
        compose.onNodeWithText(item).performClick()
        return out.also { compose.waitUntil(5_000) { it.exists() } }
    }

    @Test
    fun reportsOverBillsMadeThroughTheApp() {
        compose.openDashboard()
        val tea = BillLineInput("tea", "Tea", 50.0, 2)
        val asha = runBlocking { singleton<EmployeeRepository>().create("Asha", "5678", "CASHIER") }
        val a = bill(2, 12, null, tea)
        val b = bill(1, 23, asha.id, BillLineInput("coffee", "Coffee", 40.0, 1))
        bill(0, 0, null, tea.copy(quantity = 1)) // at the end of a range that ends yesterday
        runBlocking {
            singleton<KotTicketRepository>().recordPrinting(a.id, "Asha", listOf(tea))
            val milk = singleton<InventoryItemRepository>().create("Milk", "L", 2.0, 40.0, null)
            singleton<GalleRioDatabase>().inventoryItemDao().update(milk.copy(currentStock = 12.5))
        }

        compose.waitUntilAtLeastOneExists(hasContentDescription("Reports"), 10_000)
        compose.onNodeWithContentDescription("Reports").performClick()
        // Before the range changes, all three bills count: 100.00 + 40.00 + 50.00 = 190.00.
        shows("Total sales: 190.00")
        compose.onNodeWithText("To ", substring = true).performClick()
        val yesterday = at(1, 0)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Ending the range yesterday drops today's midnight bill: 190.00 - 50.00 = 140.00 across
        // two bills.
        shows("Total sales: 140.00")
        compose.onNodeWithText("Bills: 2").assertExists()
        val day = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        val dayA = day.format(Date(a.createdAt))
        val dayB = day.format(Date(b.createdAt))
        listOf(dayA, dayB, "100.00", "40.00").forEach { compose.onNodeWithText(it).assertExists() }

        compose.onNodeWithText("Asha").performClick()
        // Filtering by Asha leaves only her coffee bill at 40.00, so the tea bill's day is no
        // longer listed.
        shows("Total sales: 40.00")
        compose.onNodeWithText(dayA).assertDoesNotExist()
        compose.onNodeWithText("All staff").performClick()
        shows("Total sales: 140.00")

        val csv = export("Export", "sales_by_day_report.csv").readText()
        // Rows run newest day first: yesterday's coffee bill, then the tea bill from two days ago.
        assertEquals("Date,Bills,Total\n$dayB,1,40.00\n$dayA,1,100.00\n", csv)
        // ISO-8859-1 maps each byte to one character, so the PDF's text can be searched as a
        // string.
        val pdf = export("Export PDF", "sales_by_day_report.pdf").readText(Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF") && "($dayA   |   1   |   100.00)" in pdf)

        choose("Item-wise Sales")
        shows("Tea")
        listOf("x2", "100.00", "Coffee", "x1", "40.00").forEach { compose.onNodeWithText(it).assertExists() }

        choose("Closing stock")
        shows("Milk")
        compose.onNodeWithText("12.5").assertExists()

        choose("KOT Tracking")
        // The bill may sit below the visible part of the list, so the list is scrolled to it
        // before the click.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Bill #${a.billNumber}"))
        compose.onNodeWithText("Bill #${a.billNumber}").performClick()
        shows("2 x Tea")
        assertTrue(export("Export", "kot_tracking_report.csv").readText().contains(",2 x Tea,Asha,"))
        compose.onNodeWithText("Back to bills").performClick()
        shows("Pick a bill to see its kitchen tickets.")
        // With no bill picked, the tickets of the bill shown before are gone from the export.
        assertEquals("KOT,Time,Items,Employee,Cancelled\n", export("Export", "kot_tracking_report.csv").readText())
    }
}
