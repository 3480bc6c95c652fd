package com.gallerio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.gallerio.app.data.SessionManager
import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.BillItem
import com.gallerio.app.data.local.Employee
import com.gallerio.app.data.repository.BillLineInput
import com.gallerio.app.data.repository.BillRepository
import com.gallerio.app.data.repository.EmployeeRepository
import com.gallerio.app.data.repository.KotPrintOutcome
import com.gallerio.app.data.repository.PrinterRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * History screen state holder.
 *
 * Lookup / reprint (KOT or Bill) / void of every bill.
 * [bills] is the most recent 100 bills; [expandedBillId]/[expandedBillItems] power the inline
 * per-bill expansion row, so the list itself only holds lightweight [Bill] headers and only the
 * tapped bill's line items are ever fetched.
 *
 * [employees] is the observable employee list, used only to resolve a bill's `employeeId` to a
 * display name for print (see [employeeName]).
 *
 * Voiding a bill marks it VOID first, then re-prints the bill's own KOT as a "CANCELLED" ticket,
 * and shows any result as a one-shot [message] snackbar - the cashier can tell whether the void
 * itself went through, even if the ticket print didn't.
 */
@HiltViewModel
class BillHistoryViewModel @Inject constructor(
    internal val billRepository: BillRepository,
    private val printerRepository: PrinterRepository,
    private val sessionManager: SessionManager,
    employeeRepository: EmployeeRepository,
) : ViewModel() {

    /**
     * WhileSubscribed(5_000) keeps the query alive through gaps under five seconds without a
     * collector.
     */
    val bills: StateFlow<List<Bill>> = billRepository.observeRecent(100)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val employees: StateFlow<List<Employee>> = employeeRepository.observeActive()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val _expandedBillId = MutableStateFlow<String?>(null)
    val expandedBillId: StateFlow<String?> = _expandedBillId.asStateFlow()

    /**
     * flatMapLatest drops the previous bill's item observation whenever the expanded id changes,
     * so stale items never show under a newly expanded row.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val expandedBillItems: StateFlow<List<BillItem>> = _expandedBillId
        .flatMapLatest { id -> if (id == null) flowOf(emptyList()) else billRepository.observeItems(id) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Holds the latest text until clearMessage(); a newer message overwrites one not yet shown.
     */
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    fun toggleExpanded(billId: String) {
        // Tapping the expanded bill collapses it; tapping another replaces it, so at most one bill
        // is expanded.
        _expandedBillId.value = if (_expandedBillId.value == billId) null else billId
    }

    /**
     * Returns null when no loaded employee matches or the id is null. The list only fills while
     * something collects [employees], and before that it is empty, so names also come back null
     * then.
     */
    fun employeeName(employeeId: String?): String? =
        employees.value.firstOrNull { it.id == employeeId }?.name

    fun clearMessage() {
        _message.value = null
    }

    /** Re-prints this bill's KOT (routed to the configured kitchen printer - see
     * [PrinterRepository.printKot]). */
    fun reprintKot(bill: Bill) {
        viewModelScope.launch {
            // first() takes one snapshot of the items so this coroutine finishes instead of
            // observing forever.
            val lines = billRepository.observeItems(bill.id).first().toLineInputs()
            printerRepository.printKot(bill, lines, employeeName(bill.employeeId))
                .onSuccess { outcome ->
                    _message.value = when (outcome) {
                        KotPrintOutcome.SKIPPED_KOT_DISABLED ->
                            "KOT printing is disabled in Settings - nothing sent to the kitchen for Bill #${bill.billNumber}"
                        KotPrintOutcome.PRINTED_TO_BILL_PRINTER_FALLBACK ->
                            "KOT for Bill #${bill.billNumber} printed on the Bill printer (no Kitchen printer configured)"
                        else -> "KOT printed for Bill #${bill.billNumber}"
                    }
                }
                .onFailure { e -> _message.value = "Kitchen ticket didn't print: ${e.message}" }
        }
    }

    /** Re-prints this bill's Customer Bill. */
    fun reprintBill(bill: Bill) {
        viewModelScope.launch {
            val lines = billRepository.observeItems(bill.id).first().toLineInputs()
            printerRepository.printBill(bill, lines, employeeName(bill.employeeId))
                .onSuccess { _message.value = "Bill #${bill.billNumber} printed" }
                .onFailure { e -> _message.value = "Bill didn't print: ${e.message}" }
        }
    }

    /**
     * Voids [bill]. Marks it VOID regardless of printer state, then attempts the cancelled-KOT
     * re-print; a print failure only changes the snackbar text, the void itself stays.
     */
    fun voidBill(bill: Bill, reason: String?) {
        viewModelScope.launch {
            // With no signed-in employee, the void is recorded with null id and name.
            val voidedBy = sessionManager.currentEmployee.value
            // Items are read once, before the bill is marked VOID, and that snapshot is what the
            // cancelled ticket prints.
            val lines = billRepository.observeItems(bill.id).first().toLineInputs()
            // The void is written before any print is tried, so a printer error can never leave
            // the bill un-voided; the print result only picks the message text.
            billRepository.voidBill(bill.id, voidedBy?.id, voidedBy?.name, reason)
            _message.value = printerRepository.printCancelledKotForBill(
                bill,
                lines,
                employeeName = voidedBy?.name,
                reason = reason,
            ).map { outcome ->
                when (outcome) {
                    // With KOT printing disabled nothing reaches the kitchen, so only the void is
                    // reported.
                    KotPrintOutcome.SKIPPED_KOT_DISABLED ->
                        "Bill #${bill.billNumber} voided"
                    else ->
                        "Bill #${bill.billNumber} voided - cancelled KOT sent to the kitchen"
                }
            }.getOrElse { e ->
                "Bill #${bill.billNumber} voided, but cancelled KOT didn't print: ${e.message}"
            }
        }
    }

    fun acknowledgeVoid(bill: Bill) {
        viewModelScope.launch {
            billRepository.acknowledgeVoid(bill.id)
        }
    }

    private fun List<BillItem>.toLineInputs(): List<BillLineInput> =
        map { BillLineInput(it.menuItemId, it.itemName, it.unitPrice, it.quantity) }
}
