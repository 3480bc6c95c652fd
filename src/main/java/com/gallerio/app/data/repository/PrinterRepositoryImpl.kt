package com.gallerio.app.data.repository

import android.content.Context
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.SettingsDao
import com.gallerio.app.data.printing.BluetoothPrinter
import com.gallerio.app.data.printing.NetworkPrintException
import com.gallerio.app.data.printing.NetworkPrinter
import com.gallerio.app.data.printing.ReceiptBuilder
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves each printer role independently: a Bluetooth paired printer (if set) wins,
 * otherwise the configured LAN IP (if any), otherwise nothing returned at all.
 *
 * KOT has a two-layer fallback on top of that: if the dedicated **kitchen** printer
 * can't be resolved to anything, it falls back to the **bill** printer and reports
 * [KotPrintOutcome.PRINTED_TO_BILL_PRINTER_FALLBACK]. If the *bill* printer itself
 * can't be resolved, that's a hard failure (there's nowhere to print the KOT to).
 *
 * Note: print failures from either transport surface as [NetworkPrintException].
 */
@Singleton
class PrinterRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val settingsDao: SettingsDao,
    private val authRepository: AuthRepository,
    private val preferencesManager: PreferencesManager,
    private val kotTicketRepository: KotTicketRepository,
) : PrinterRepository {

    /**
     * Resolved destination for one printer role: which *kind* of destination the role
     * currently resolves to (paired Bluetooth device first, then the configured LAN IP)
     * and its raw parts. The actual send happens in [send].
     */
    private sealed class PrintTarget {
        data class Bluetooth(val mac: String) : PrintTarget()
        data class Network(val ip: String, val port: Int) : PrintTarget()
    }

    /** See [PrintTarget]. `null` means this role has nothing configured at all
     *  (neither a paired Bluetooth printer nor an IP; blank values count as unset).
     *  Bluetooth is checked first: if a role has *both*, the BT pairing wins. */
    private suspend fun resolveTarget(
        role: PrinterRole,
        ip: String?,
        port: Int,
    ): PrintTarget? {
        // Bluetooth pairings are stored per tenant and per role key, so switching tenants changes
        // which device a role resolves to.
        val tenantId = authRepository.currentTenantId()
        val mac = preferencesManager.getBtPrinterMac(tenantId, role.key)
        if (!mac.isNullOrBlank()) return PrintTarget.Bluetooth(mac)
        if (!ip.isNullOrBlank()) return PrintTarget.Network(ip, port)
        return null
    }

    /** The one place that branches on transport. */
    private fun send(target: PrintTarget, data: ByteArray) {
        when (target) {
            is PrintTarget.Bluetooth -> BluetoothPrinter.printRaw(context, target.mac, data)
            is PrintTarget.Network -> NetworkPrinter.printRaw(target.ip, target.port, data)
        }
    }

    override suspend fun printKot(
        bill: Bill,
        lines: List<BillLineInput>,
        employeeName: String?,
    ): Result<KotPrintOutcome> = printKotInternal(bill.id, "Bill #${bill.billNumber}", lines, employeeName)

    override suspend fun printKotForTableOrder(
        tableOrderId: String,
        tableName: String,
        lines: List<BillLineInput>,
        employeeName: String?,
    ): Result<KotPrintOutcome> =
        printKotInternal(tableOrderId, "Table $tableName", lines, employeeName)

    override suspend fun printCancelledKotForBill(
        bill: Bill,
        lines: List<BillLineInput>,
        employeeName: String?,
        reason: String?,
    ): Result<KotPrintOutcome> =
        printKotInternal(
            contextId = bill.id,
            refLabel = "Bill #${bill.billNumber}",
            lines = lines,
            employeeName = employeeName,
            isCancelled = true,
            reason = reason,
        )

    /**
     * Records the KOT ticket first (see [KotTicketRepository]), then prints the
     * numbered payload for that record. If printing then fails, the just-recorded
     * ticket is discarded and a `Result` failure is returned, never a crash.
     */
    private suspend fun printKotInternal(
        contextId: String,
        refLabel: String,
        lines: List<BillLineInput>,
        employeeName: String?,
        isCancelled: Boolean = false,
        reason: String? = null,
    ): Result<KotPrintOutcome> {
        val tenantId = authRepository.currentTenantId()
        val settings = settingsDao.getOnce(tenantId)

        // When KOT is turned off in Settings, skip resolving and printing entirely;
        // checked before any target resolution so no fallback fires either.
        if (settings?.kotDisabled == true) {
            // Returned before a ticket is recorded, so disabled KOT never consumes a KOT number.
            return Result.success(KotPrintOutcome.SKIPPED_KOT_DISABLED)
        }

        // Without a settings row, the kitchen role can still resolve through a Bluetooth pairing,
        // and the network port defaults to 9100.
        val kitchenTarget = resolveTarget(
            PrinterRole.KITCHEN,
            settings?.kitchenPrinterIp,
            settings?.kitchenPrinterPort ?: 9100,
        )
        // The bill printer is resolved only when the kitchen role has nothing configured. If the
        // kitchen printer is configured but unreachable, the send fails instead of falling back.
        val (target, outcome) = when {
            kitchenTarget != null ->
                kitchenTarget to KotPrintOutcome.PRINTED_TO_KITCHEN_PRINTER
            else -> {
                val billTarget = resolveTarget(
                    PrinterRole.BILL,
                    settings?.billPrinterIp,
                    settings?.billPrinterPort ?: 9100,
                ) ?: return Result.failure(
                    NetworkPrintException("No printer configured in Settings")
                )
                billTarget to KotPrintOutcome.PRINTED_TO_BILL_PRINTER_FALLBACK
            }
        }

        // The ticket is recorded before sending because the printed payload carries its kotNumber.
        // Every return above this point, including the missing-bill-printer failure, leaves no
        // ticket behind.
        val ticket = kotTicketRepository.recordPrinting(
            contextId,
            employeeName,
            lines,
            isCancelled,
            reason,
        )
        // Only NetworkPrintException becomes a failed Result and triggers the discard; any other
        // exception propagates to the caller.
        return try {
            // send is a plain blocking call, so the socket or Bluetooth write is moved onto the IO
            // dispatcher rather than the caller's.
            withContext(Dispatchers.IO) {
                send(
                    target,
                    ReceiptBuilder.buildKot(
                        refLabel,
                        ticket.kotNumber,
                        employeeName,
                        lines,
                        settings?.paperWidthMm ?: 58,
                        isCancelled,
                        reason,
                    ),
                )
            }
            Result.success(outcome)
        } catch (e: NetworkPrintException) {
            // The ticket was never printed, so it is dropped again.
            kotTicketRepository.discard(ticket.id)
            Result.failure(e)
        }
    }

    override suspend fun printBill(
        bill: Bill,
        lines: List<BillLineInput>,
        employeeName: String?,
    ): Result<Unit> {
        // A missing settings row fails here, before the role's Bluetooth pairing is consulted, so
        // printBill never reaches resolveTarget in that case.
        val settings = settingsDao.getOnce(authRepository.currentTenantId())
            ?: return Result.failure(NetworkPrintException("Bill printer not configured in Settings"))
        val target = resolveTarget(
            PrinterRole.BILL,
            settings.billPrinterIp,
            settings.billPrinterPort,
        ) ?: return Result.failure(
            NetworkPrintException("Bill printer not configured in Settings")
        )

        return try {
            withContext(Dispatchers.IO) {
                send(target, ReceiptBuilder.buildBill(settings, bill, lines, employeeName))
            }
            Result.success(Unit)
        } catch (e: NetworkPrintException) {
            Result.failure(e)
        }
    }

    override suspend fun printCustomerCopyForTableOrder(
        tableOrderId: String,
        tableName: String,
        lines: List<BillLineInput>,
    ): Result<Unit> {
        val settings = settingsDao.getOnce(authRepository.currentTenantId())
            ?: return Result.failure(NetworkPrintException("Bill printer not configured in Settings"))
        val target = resolveTarget(
            PrinterRole.BILL,
            settings.billPrinterIp,
            settings.billPrinterPort,
        ) ?: return Result.failure(
            NetworkPrintException("Bill printer not configured in Settings")
        )

        // Tax is applied to the summed line totals, not per line. For example, lines totalling 200
        // at taxRatePercent 5 give a tax of 10 and a total of 210.
        val subtotal = lines.sumOf { it.lineTotal }
        val taxAmount = subtotal * (settings.taxRatePercent / 100.0)
        val total = subtotal + taxAmount
        return try {
            withContext(Dispatchers.IO) {
                send(
                    target,
                    ReceiptBuilder.buildCustomerCopy(
                        settings,
                        tableName,
                        lines,
                        subtotal,
                        taxAmount,
                        total,
                    ),
                )
            }
            Result.success(Unit)
        } catch (e: NetworkPrintException) {
            Result.failure(e)
        }
    }

    /**
     * The dismissal is stored per tenant, so each tenant sees the reminder until it dismisses it.
     */
    override suspend fun shouldShowKotFallbackReminder(): Boolean =
        !preferencesManager.isKotFallbackReminderDismissed(authRepository.currentTenantId())

    override suspend fun dismissKotFallbackReminder() =
        preferencesManager.setKotFallbackReminderDismissed(authRepository.currentTenantId())

    /**
     * Sends straight to the given address, bypassing role resolution, settings and ticket
     * recording.
     */
    override suspend fun testPrint(ip: String, port: Int, label: String): Result<Unit> {
        return try {
            withContext(Dispatchers.IO) {
                NetworkPrinter.printRaw(ip, port, ReceiptBuilder.buildTestPrint(label))
            }
            Result.success(Unit)
        } catch (e: NetworkPrintException) {
            Result.failure(e)
        }
    }

    /**
     * Uses the given MAC directly, whether or not it is paired to any role.
     */
    override suspend fun testPrintBluetooth(mac: String, label: String): Result<Unit> {
        return try {
            withContext(Dispatchers.IO) {
                BluetoothPrinter.printRaw(context, mac, ReceiptBuilder.buildTestPrint(label))
            }
            Result.success(Unit)
        } catch (e: NetworkPrintException) {
            Result.failure(e)
        }
    }

    override suspend fun getBluetoothPrinter(role: PrinterRole): BluetoothPrinterSelection? {
        val tenant = authRepository.currentTenantId()
        // A missing MAC means no selection. A missing display name falls back to showing the MAC
        // itself.
        val mac = preferencesManager.getBtPrinterMac(tenant, role.key) ?: return null
        val name = preferencesManager.getBtPrinterName(tenant, role.key) ?: mac
        return BluetoothPrinterSelection(name, mac)
    }

    override suspend fun setBluetoothPrinter(role: PrinterRole, selection: BluetoothPrinterSelection) =
        preferencesManager.setBtPrinter(authRepository.currentTenantId(), role.key, selection.mac, selection.name)

    override suspend fun clearBluetoothPrinter(role: PrinterRole) =
        preferencesManager.clearBtPrinter(authRepository.currentTenantId(), role.key)
}
