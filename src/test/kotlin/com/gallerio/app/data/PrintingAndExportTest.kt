/*
 * Drives printing and file export through the app's own Hilt-provided repositories. Print jobs
 * land on the TCP printer `StandIns.printer`, while Bluetooth, permissions and started activities
 * go through Robolectric shadows. Each print test signs in a fresh owner, points the printer
 * settings at the local port, and then reads back the text of each job received. The last test
 * needs no sign-in: it builds a PDF and a CSV from in-memory values and inspects the share intent.
 */
package com.gallerio.app.data

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.net.Uri
import com.gallerio.app.AppTest
import com.gallerio.app.StandIns
import com.gallerio.app.data.export.FileShare
import com.gallerio.app.data.export.InvoicePdfBuilder
import com.gallerio.app.data.export.ReportExporter
import com.gallerio.app.data.local.InvoiceLineItem
import com.gallerio.app.data.local.PurchaseInvoice
import com.gallerio.app.data.local.Supplier
import com.gallerio.app.data.repository.BillLineInput
import com.gallerio.app.data.repository.BillRepository
import com.gallerio.app.data.repository.KotPrintOutcome
import com.gallerio.app.data.repository.KotTicketRepository
import com.gallerio.app.data.repository.PrinterRepository
import com.gallerio.app.data.repository.SettingsRepository
import com.gallerio.app.data.repository.TableOrderRepository
import java.net.ServerSocket
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrintingAndExportTest : AppTest() {
    /**
     * The lines come to 10.0 × 2 + 15.0 × 1 = 35.0. With the 5.0 rate passed to `createBill`, that
     * gives 35.0 × 1.05 = 36.75, the figure the bill print is checked for.
     */
    private val lines = listOf(BillLineInput("m1", "Masala Tea", 10.0, 2), BillLineInput("m2", "Samosa", 15.0, 1))

    @Before
    fun forgetEarlierJobs() {
        // Polls `nextJob(0)` until it returns null, draining jobs left by an earlier test so each
        // `nextJobText` reads this test's own job.
        while (StandIns.printer.nextJob(0) != null) Unit
    }

    private suspend fun useBillPrinter(kitchenPort: Int? = null) {
        singleton<SettingsRepository>().update("Blue Door", 5.0, "Rs", null, null, null, null, null, "NEVER")
        singleton<SettingsRepository>().updatePrinters(
            kitchenPort?.let { "127.0.0.1" }, kitchenPort ?: 9100, "127.0.0.1", StandIns.printer.port, 58,
        )
    }

    @Test
    fun billAndKotReachTheNetworkPrinterAndARefusedOneFails() = runBlocking {
        signInNewOwner()
        useBillPrinter()
        val bill = singleton<BillRepository>().createBill(null, lines, 5.0, 0.0, "CASH")
        val printer = singleton<PrinterRepository>()
        assertTrue(printer.printBill(bill, lines, "Asha").isSuccess)
        val billText = StandIns.printer.nextJobText()!!
        assertTrue(billText, billText.contains("Masala Tea") && billText.contains("36.75"))

        // No kitchen printer is set, so the ticket goes to the bill printer.
        assertEquals(KotPrintOutcome.PRINTED_TO_BILL_PRINTER_FALLBACK, printer.printKot(bill, lines, "Asha").getOrThrow())
        assertTrue(StandIns.printer.nextJobText()!!.contains("Samosa"))
        val tickets = singleton<KotTicketRepository>()
        assertEquals(1, tickets.observeForBill(bill.id).first().size)

        // Binds an ephemeral port and closes it at once, leaving a port with nothing listening, so
        // the kitchen connection is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        useBillPrinter(kitchenPort = closedPort)
        val failure = printer.printKot(bill, lines, "Asha").exceptionOrNull()!!
        assertEquals("Couldn't reach printer at 127.0.0.1:$closedPort", failure.message)
        // The ticket count stays at 1, so a refused print stores no kitchen ticket.
        assertEquals(1, tickets.observeForBill(bill.id).first().size)
    }

    @Test
    fun testPrintGoesOverBluetooth() = runBlocking {
        signInNewOwner()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        // The shadow adapter reports itself enabled and BLUETOOTH_CONNECT is granted, so the test
        // print to this address succeeds with no real device.
        shadowOf(adapter).setEnabled(true)
        assertTrue(singleton<PrinterRepository>().testPrintBluetooth("00:11:22:33:44:55", "Bill printer").isSuccess)
        // With the adapter off, the same call returns a failed Result carrying the message below
        // instead of throwing.
        shadowOf(adapter).setEnabled(false)
        val off = singleton<PrinterRepository>().testPrintBluetooth("00:11:22:33:44:55", "Bill printer")
        assertEquals("Bluetooth is turned off - turn it on and try again", off.exceptionOrNull()?.message)
    }

    @Test
    fun autoPrinterSendsATableOrdersNewLinesOnce() = runBlocking {
        signInNewOwner()
        useBillPrinter()
        val orders = singleton<TableOrderRepository>()
        val order = orders.openOrder("table-1", "Patio 1", null)
        orders.addOrIncrementItem(order.id, "m1", "Masala Tea", 10.0)
        orders.addOrIncrementItem(order.id, "m1", "Masala Tea", 10.0)
        // The app's own loop prints unprinted lines every few seconds.
        val kot = StandIns.printer.nextJobText(15_000)!!
        assertTrue(kot, kot.contains("Patio 1") && kot.contains("Masala Tea"))
        // Waits until every line of the order is marked printed, so the loop is done with them
        // before the manual tick.
        withTimeout(5_000) { orders.observeItems(order.id).first { lines -> lines.all { it.printed } } }
        // A manual tick must now find nothing unprinted: `nextJob` waiting a full second returns
        // null, so each line is sent only once.
        app.kotAutoPrinter.tick()
        assertNull(StandIns.printer.nextJob(1_000))
    }

    @Test
    fun invoicePdfAndReportCsvAreWrittenAndShared() {
        // 2.0 kg of Rice at 40.0 gives both the 80.0 line total and the 80.0 invoice total.
        val invoice = PurchaseInvoice(
            "pi-1", "t1", "s1", "INV/7", 0, 0, listOf(InvoiceLineItem("i1", "Rice", 2.0, "kg", 40.0, 80.0)), 80.0,
        )
        val pdf = InvoicePdfBuilder.build(app, null, invoice, Supplier("s1", "t1", "Green Farms"))
        // The slash in INV/7 becomes an underscore in the file name.
        assertEquals("invoice_INV_7.pdf", pdf.name)
        // ISO_8859_1 maps each byte to one char, so the binary parts of the PDF read without
        // decoding errors and its text can be searched.
        val pdfText = pdf.readText(Charsets.ISO_8859_1)
        assertTrue(pdfText.startsWith("%PDF") && pdfText.contains("(Rice  2.0 kg x Rs.40.00 = Rs.80.00)"))
        FileShare.share(app, pdf, "application/pdf", "Share invoice")
        // The started activity is a chooser. The ACTION_SEND intent sits in its EXTRA_INTENT, and
        // that intent's stream is a FileProvider content URI under the exports path, not a file
        // path.
        val chooser = shadowOf(app).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content://com.gallerio.app.fileprovider/exports/invoice_INV_7.pdf", uri.toString())

        val csv = ReportExporter.exportCsv(app, "sales.csv", listOf("Day", "Total"), listOf(listOf("1 Dec, 2026", "36.75")))
        // The date holding a comma is quoted and the plain number is not. Every row, the header
        // included, ends with \n.
        assertEquals("Day,Total\n\"1 Dec, 2026\",36.75\n", csv.readText())
    }
}
