package com.gallerio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.gallerio.app.data.SessionManager
import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.Category
import com.gallerio.app.data.local.DiningTable
import com.gallerio.app.data.local.MenuItem
import com.gallerio.app.data.local.PaymentSplit
import com.gallerio.app.data.local.Settings
import com.gallerio.app.data.local.TableOrder
import com.gallerio.app.data.local.TableOrderItem
import com.gallerio.app.data.repository.BillLineInput
import com.gallerio.app.data.repository.KotPrintOutcome
import com.gallerio.app.data.repository.PrinterRepository
import com.gallerio.app.data.repository.SettingsRepository
import com.gallerio.app.data.repository.TableServiceDataSource

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * View model for the table-management screens.
 *
 * Dine-in table data (tables, orders, line items, menu and connection errors)
 * comes from the injected [TableServiceDataSource]; settings and the current
 * employee are read from [SettingsRepository] / [SessionManager].
 */
@HiltViewModel
class TableManagementViewModel @Inject constructor(
    private val tableService: TableServiceDataSource,
    settingsRepository: SettingsRepository,
    private val printerRepository: PrinterRepository,
    private val sessionManager: SessionManager,
) : ViewModel() {

    /**
     * Keeps the upstream alive for 5 seconds after the last collector leaves, so a brief
     * resubscription such as a rotation does not restart it.
     */
    val tables: StateFlow<List<DiningTable>> =
        tableService.observeTables()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val activeOrders: StateFlow<List<TableOrder>> =
        tableService.observeActiveOrders()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val categories: StateFlow<List<Category>> =
        tableService.observeCategories()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val _selectedCategoryId = MutableStateFlow<String?>(null)
    val selectedCategoryId: StateFlow<String?> = _selectedCategoryId.asStateFlow()
    val menuItems: StateFlow<List<MenuItem>> =
        _selectedCategoryId
            .flatMapLatest { tableService.observeMenuItems(it) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val settings: StateFlow<Settings?> =
        settingsRepository.observe()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /** True when the "tables disabled" flag is on in Settings. */
    val tablesDisabled: StateFlow<Boolean> =
        settingsRepository.observe()
            .map { it?.tablesDisabled == true }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /** One-shot user-facing message (errors / confirmations). */
    private val _lastMessage = MutableStateFlow<String?>(null)
    val lastMessage: StateFlow<String?> = _lastMessage.asStateFlow()

    /** Shown when a KOT printed to the bill printer as fallback and the printer repository asks for a reminder. */
    private val _showKotFallbackReminder = MutableStateFlow(false)
    val showKotFallbackReminder: StateFlow<Boolean> = _showKotFallbackReminder.asStateFlow()

    /** Surface the data source's connection errors as the one-shot message. */
    init {
        viewModelScope.launch {
            // Only non-null errors are shown; a null from the data source leaves the current
            // message in place.
            tableService.connectionError.collect { if (it != null) _lastMessage.value = it }
        }
    }

    fun selectCategory(id: String?) { _selectedCategoryId.value = id }

    fun clearMessage() { _lastMessage.value = null }

    // ---- Layout management ----

    fun addTable(name: String, sortOrder: Int) {
        viewModelScope.launch { tableService.addTable(name, sortOrder) }
    }

    fun updateTable(table: DiningTable) {
        viewModelScope.launch { tableService.updateTable(table) }
    }

    fun deactivateTable(id: String) {
        viewModelScope.launch { tableService.deactivateTable(id) }
    }

    // ---- Dine-in order ----

    /** Opens an order for this table, delivering it to [onOpened]. */
    fun openTable(table: DiningTable, onOpened: (TableOrder) -> Unit) {
        viewModelScope.launch {
            try {
                // Null when no employee is signed in; the order is still opened with a null
                // employee.
                val employeeId = sessionManager.currentEmployee.value?.id
                val order = tableService.openOrder(table.id, table.name, employeeId)
                onOpened(order)
            } catch (e: Exception) {
                // On failure, onOpened is not called and the error text becomes the message.
                _lastMessage.value = e.message ?: "Could not open table"
            }
        }
    }

    /**
     * Each call returns a new flow that is not shared or cached by this view model.
     */
    fun itemsForOrder(orderId: String): Flow<List<TableOrderItem>> =
        tableService.observeItems(orderId)

    /** Add an item to a table order, applying the "disable per-item discount" flag. */
    fun addItem(orderId: String, menuItem: MenuItem) {
        viewModelScope.launch {
            try {
                // Reads the current value without waiting. Before settings first load, the value
                // is null, so the menu item's discount applies.
                val disableDiscount = settings.value?.lineDiscountDisabled == true
                val discount = if (disableDiscount) 0.0 else menuItem.discountPercent
                tableService.addOrIncrementItem(
                    orderId, menuItem.id, menuItem.name, menuItem.price, discount,
                )
            } catch (e: Exception) {
                _lastMessage.value = e.message ?: "Could not add item"
            }
        }
    }

    fun incrementItem(itemId: String) {
        viewModelScope.launch {
            try {
                tableService.incrementItem(itemId)
            } catch (e: Exception) {
                _lastMessage.value = e.message ?: "Could not update item"
            }
        }
    }

    fun decrementItem(itemId: String) {
        viewModelScope.launch {
            try {
                tableService.decrementItem(itemId)
            } catch (e: Exception) {
                _lastMessage.value = e.message ?: "Could not update item"
            }
        }
    }

    // ---- Open Orders actions ----

    /** Cancel the order, then call [onDone]. */
    fun cancelOrder(orderId: String, onDone: () -> Unit) {
        viewModelScope.launch {
            try {
                tableService.cancelOrder(orderId)
                onDone()
            } catch (e: Exception) {
                _lastMessage.value = e.message ?: "Could not cancel order"
            }
        }
    }

    /**
     * Settles the order into a bill with the configured tax rate. A failed settle becomes the
     * message and gives null, so the caller prints nothing and does not call onDone.
     */
    private suspend fun settleOrReport(
        orderId: String,
        paymentMode: String,
        discountAmount: Double,
        paymentSplits: List<PaymentSplit>?,
    ): Bill? {
        // Falls back to a 0% tax rate when settings have not loaded yet.
        val taxRate = settings.value?.taxRatePercent ?: 0.0
        return try {
            tableService.settleOrder(
                orderId,
                paymentMode,
                taxRate,
                discountAmount,
                paymentSplits,
            )
        } catch (e: Exception) {
            _lastMessage.value = e.message ?: "Could not settle order"
            null
        }
    }

    /** Settle the order into a bill using the configured tax rate, without printing. */
    fun settleOrder(
        orderId: String,
        paymentMode: String,
        discountAmount: Double,
        paymentSplits: List<PaymentSplit>?,
        onDone: () -> Unit,
    ) {
        viewModelScope.launch {
            val bill = settleOrReport(orderId, paymentMode, discountAmount, paymentSplits) ?: return@launch
            _lastMessage.value = "Bill #${bill.billNumber} created"
            onDone()
        }
    }

    /**
     * Settle the order, print a KOT for the not-yet-printed lines (if any) and
     * the bill for all lines, then report the print outcome as the message.
     */
    fun settleAndPrintOrder(
        orderId: String,
        items: List<TableOrderItem>,
        paymentMode: String,
        discountAmount: Double,
        paymentSplits: List<PaymentSplit>?,
        onDone: () -> Unit,
    ) {
        // Lines are taken from the caller's list before settling and are not re-read afterwards.
        // Unprinted lines go to the kitchen ticket; every line, printed or not, goes to the bill.
        val unprintedLines = items.filter { !it.printed }.map {
            BillLineInput(it.menuItemId, it.itemName, it.unitPrice, it.quantity, it.discountPercent)
        }
        val allLines = items.map {
            BillLineInput(it.menuItemId, it.itemName, it.unitPrice, it.quantity, it.discountPercent)
        }
        viewModelScope.launch {
            // Settling comes first so the bill, with its number, exists before either print is
            // attempted.
            val bill = settleOrReport(orderId, paymentMode, discountAmount, paymentSplits) ?: return@launch
            val employeeName = sessionManager.currentEmployee.value?.name
            // Null means no kitchen ticket was attempted because every line was already printed.
            val kotResult: Result<KotPrintOutcome>? =
                if (unprintedLines.isEmpty()) null
                else printerRepository.printKot(bill, unprintedLines, employeeName)
            // The bill prints even when the kitchen ticket failed; both outcomes are reported
            // together.
            val billResult = printerRepository.printBill(bill, allLines, employeeName)

            val errors = mutableListOf<String>()
            kotResult?.exceptionOrNull()?.let { errors.add("Kitchen ticket didn't print: ${it.message}") }
            billResult.exceptionOrNull()?.let { errors.add("Bill didn't print: ${it.message}") }

            _lastMessage.value = if (errors.isEmpty()) {
                // The KOT is claimed only when one was attempted and not skipped because KOT
                // printing is disabled. A failed KOT never reaches this branch because it was
                // added to errors.
                if (kotResult != null && kotResult.getOrNull() != KotPrintOutcome.SKIPPED_KOT_DISABLED) {
                    "Bill #${bill.billNumber} created - KOT & Bill printed"
                } else {
                    "Bill #${bill.billNumber} created - Bill printed"
                }
            } else {
                "Bill #${bill.billNumber} created. " + errors.joinToString("; ")
            }

            // The reminder needs both the fallback outcome and the repository's consent, so a
            // dismissed reminder stays hidden.
            if (kotResult?.getOrNull() == KotPrintOutcome.PRINTED_TO_BILL_PRINTER_FALLBACK &&
                printerRepository.shouldShowKotFallbackReminder()
            ) {
                _showKotFallbackReminder.value = true
            }
            onDone()
        }
    }

    /** Merge the source order's items into [targetOrderId]. */
    fun mergeInto(sourceOrderId: String, targetOrderId: String, onDone: () -> Unit) {
        viewModelScope.launch {
            try {
                tableService.mergeOrders(sourceOrderId, targetOrderId)
                onDone()
            } catch (e: Exception) {
                _lastMessage.value = e.message ?: "Could not merge orders"
            }
        }
    }

    /** Split selected items into a new order at [targetTable], delivering it to [onDone]. */
    fun splitItems(
        sourceOrderId: String,
        itemIds: List<String>,
        targetTable: DiningTable,
        onDone: (TableOrder) -> Unit,
    ) {
        viewModelScope.launch {
            // May be null when no employee is signed in.
            val employeeId = sessionManager.currentEmployee.value?.id
            try {
                val order = tableService.splitItems(
                    sourceOrderId, itemIds, targetTable.id, targetTable.name, employeeId,
                )
                onDone(order)
            } catch (e: Exception) {
                _lastMessage.value = e.message ?: "Could not split items"
            }
        }
    }

    /** "Send KOT" from an order panel: confirms to the user without printing. */
    fun sendKot(onDone: () -> Unit) {
        // Sets the message only; nothing is printed and the data source is not called.
        _lastMessage.value = "Sent to kitchen"
        onDone()
    }

    /** Request a customer copy of the bill through the data source. */
    fun requestCustomerCopy(orderId: String) {
        viewModelScope.launch {
            try {
                tableService.requestCustomerCopy(orderId)
                _lastMessage.value = "Customer copy requested"
            } catch (e: Exception) {
                _lastMessage.value = e.message ?: "Could not request customer copy"
            }
        }
    }

    fun dismissKotFallbackReminder() {
        // The flag is cleared at once so the reminder hides without waiting for the repository.
        _showKotFallbackReminder.value = false
        viewModelScope.launch { printerRepository.dismissKotFallbackReminder() }
    }

    /** Clear the order from its table, then call [onDone]. */
    fun clearTable(orderId: String, onDone: () -> Unit) {
        viewModelScope.launch {
            try {
                tableService.clearOrder(orderId)
                onDone()
            } catch (e: Exception) {
                _lastMessage.value = e.message ?: "Could not clear table"
            }
        }
    }
}
