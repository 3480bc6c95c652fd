package com.gallerio.app.data.repository

import com.gallerio.app.data.local.Bill

/**
 * Builds a printable byte stream for a bill or KOT ticket and delivers it to a printer.
 * The UI only ever calls [printBill] / [printKot] and gets a [Result] back.
 *
 * [printKot] returns a [KotPrintOutcome] rather than a plain Unit so the caller can see
 * how the ticket was handled.
 */
interface PrinterRepository {
    /**
     * employeeName is optional for bills and KOT tickets alike.
     */
    suspend fun printBill(bill: Bill, lines: List<BillLineInput>, employeeName: String? = null): Result<Unit>
    /**
     * The KotPrintOutcome tells the caller how the ticket was handled, not just that the call
     * succeeded.
     */
    suspend fun printKot(bill: Bill, lines: List<BillLineInput>, employeeName: String?): Result<KotPrintOutcome>

    /** Prints a KOT ticket for a table order. */
    suspend fun printKotForTableOrder(tableOrderId: String, tableName: String, lines: List<BillLineInput>, employeeName: String?): Result<KotPrintOutcome>

    /**
     * Prints a Cancelled KOT ticket for items removed from [bill]. [lines] holds the removed
     * items, reusing [BillLineInput]; [reason] is the cancellation reason.
     */
    suspend fun printCancelledKotForBill(bill: Bill, lines: List<BillLineInput>, employeeName: String?, reason: String?): Result<KotPrintOutcome>
    /**
     * Test prints go to the given address rather than to a saved printer.
     */
    suspend fun testPrint(ip: String, port: Int, label: String): Result<Unit>
    suspend fun testPrintBluetooth(mac: String, label: String): Result<Unit>
    /**
     * Null means no Bluetooth printer is selected for this role.
     */
    suspend fun getBluetoothPrinter(role: PrinterRole): BluetoothPrinterSelection?
    suspend fun setBluetoothPrinter(role: PrinterRole, selection: BluetoothPrinterSelection)
    suspend fun clearBluetoothPrinter(role: PrinterRole)

    /** Prints a Bill (customer copy) ticket for a table order. */
    suspend fun printCustomerCopyForTableOrder(tableOrderId: String, tableName: String, lines: List<BillLineInput>): Result<Unit>

    /** True when the kitchen-printer fallback reminder should be shown. */
    suspend fun shouldShowKotFallbackReminder(): Boolean

    /** Clears the kitchen-printer fallback reminder. */
    suspend fun dismissKotFallbackReminder()
}
