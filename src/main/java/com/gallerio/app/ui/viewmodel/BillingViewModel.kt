/*
 * Drives the billing screen by exposing active categories, a filtered menu list, settings and an
 * in-memory cart, and by turning that cart into a saved bill. The menu list is rebuilt whenever
 * the selected category or the search text changes, and search text takes priority over category.
 * saveBill and saveAndPrintBill both take a snapshot of the cart and pass it to createBill, which
 * saves the bill, empties the cart and then deducts linked inventory stock. Both report the
 * outcome through lastBillMessage, and the printing path also prints a KOT and then the bill, and
 * may raise the kitchen-printer reminder flag.
 */
package com.gallerio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.gallerio.app.data.SessionManager
import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.Category
import com.gallerio.app.data.local.IssueLineItem
import com.gallerio.app.data.local.MenuItem
import com.gallerio.app.data.local.PaymentSplit
import com.gallerio.app.data.local.Settings
import com.gallerio.app.data.printing.ReceiptBuilder
import com.gallerio.app.data.repository.BillLineInput
import com.gallerio.app.data.repository.BillRepository
import com.gallerio.app.data.repository.CategoryRepository
import com.gallerio.app.data.repository.InventoryItemRepository
import com.gallerio.app.data.repository.KitchenIssueRepository
import com.gallerio.app.data.repository.KotPrintOutcome
import com.gallerio.app.data.repository.MenuItemRepository
import com.gallerio.app.data.repository.PrinterRepository
import com.gallerio.app.data.repository.SettingsRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Holds the cart only in memory, so it lasts as long as this ViewModel; the cart becomes
 * persistent data only when createBill saves it.
 */
@HiltViewModel
class BillingViewModel @Inject constructor(
    private val categoryRepository: CategoryRepository,
    private val menuItemRepository: MenuItemRepository,
    private val billRepository: BillRepository,
    settingsRepository: SettingsRepository,
    private val printerRepository: PrinterRepository,
    private val sessionManager: SessionManager,
    private val kitchenIssueRepository: KitchenIssueRepository,
    private val inventoryItemRepository: InventoryItemRepository
) : ViewModel() {

    /**
     * WhileSubscribed(5_000) keeps the repository flow running for five seconds after the last
     * collector leaves, so a short gap in collection does not restart it; the list is empty until
     * the first emission.
     */
    val categories: StateFlow<List<Category>> = categoryRepository.observeActive()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Null means no category filter, so the menu shows every available item.
     */
    private val _selectedCategoryId = MutableStateFlow<String?>(null)
    val selectedCategoryId: StateFlow<String?> = _selectedCategoryId.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    fun setSearchQuery(query: String) { _searchQuery.value = query }

    /**
     * flatMapLatest cancels the previous repository flow each time the category or query changes,
     * so only the newest selection emits into menuItems.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val menuItems: StateFlow<List<MenuItem>> = _selectedCategoryId
        .combine(_searchQuery) { catId, search -> catId to search }
        .flatMapLatest { (catId, search) ->
            when {
                // A non-blank query searches all available items and ignores the selected
                // category; for example, with a drinks category selected, the query "tea" still
                // matches items from every category, because the name match is a case-insensitive
                // substring test.
                search.isNotBlank() ->
                    menuItemRepository.observeAvailable()
                        .map { items -> items.filter { it.name.contains(search, ignoreCase = true) } }
                // A null category with a blank query shows all available items unfiltered.
                catId == null -> menuItemRepository.observeAvailable()
                else -> menuItemRepository.observeAvailableByCategory(catId)
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Reads of settings.value see null until the repository has emitted, and the methods below
     * each handle that null in their own way.
     */
    val settings: StateFlow<Settings?> = settingsRepository.observe()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Holds at most one line per menuItemId, because the add, increment and decrement paths all
     * update a line in place instead of appending a duplicate.
     */
    private val _cart = MutableStateFlow<List<CartLine>>(emptyList())
    val cart: StateFlow<List<CartLine>> = _cart.asStateFlow()

    private val _lastBillMessage = MutableStateFlow<String?>(null)
    val lastBillMessage: StateFlow<String?> = _lastBillMessage.asStateFlow()

    /**
     * Set after a bill is saved whose KOT was printed on the bill printer as a
     * fallback, prompting the owner to set up a kitchen printer.
     */
    private val _showKotFallbackReminder = MutableStateFlow(false)
    val showKotFallbackReminder: StateFlow<Boolean> = _showKotFallbackReminder.asStateFlow()

    fun selectCategory(id: String?) { _selectedCategoryId.value = id }

    /**
     * Adding an item that is already in the cart only raises its quantity by one, and the line
     * keeps the discount it was given when first added.
     */
    fun addToCart(item: MenuItem) {
        val current = _cart.value
        val existing = current.find { it.menuItemId == item.id }
        val settingsValue = settings.value
        val cartDiscount = when {
            // When lineDiscountDisabled is true the discount is forced to 0.0; if settings have
            // not loaded, the item's own discountPercent is used.
            settingsValue?.lineDiscountDisabled == true -> 0.0
            else -> item.discountPercent
        }
        _cart.value = if (existing != null) {
            current.map { if (it.menuItemId == item.id) it.copy(quantity = it.quantity + 1) else it }
        } else {
            current + CartLine(
                menuItemId = item.id,
                name = item.name,
                unitPrice = item.price,
                quantity = 1,
                discountPercent = cartDiscount
            )
        }
    }

    /**
     * Maps cart lines the same way createBill does, so the preview matches what would be saved; it
     * returns an empty string while settings are null, and the employee name may be null.
     */
    fun buildPreviewText(paymentMode: String, orderType: String?, discountAmount: Double = 0.0): String {
        val settingsValue = settings.value ?: return ""
        val billLines = _cart.value.map {
            BillLineInput(it.menuItemId, it.name, it.unitPrice, it.quantity, it.discountPercent)
        }
        return ReceiptBuilder.buildBillPreviewText(
            settingsValue,
            billLines,
            settingsValue.taxRatePercent,
            paymentMode,
            orderType,
            sessionManager.currentEmployee.value?.name,
            discountAmount
        )
    }

    /**
     * An id that is not in the cart leaves the list unchanged.
     */
    fun incrementLine(menuItemId: String) {
        _cart.value = _cart.value.map {
            if (it.menuItemId == menuItemId) it.copy(quantity = it.quantity + 1) else it
        }
    }

    /**
     * Quantity 3 becomes 2, and quantity 1 removes the line, so no line is left with quantity
     * zero.
     */
    fun decrementLine(menuItemId: String) {
        _cart.value = _cart.value.mapNotNull {
            if (it.menuItemId != menuItemId) it
            else if (it.quantity > 1) it.copy(quantity = it.quantity - 1) else null
        }
    }

    fun removeLine(menuItemId: String) {
        _cart.value = _cart.value.filter { it.menuItemId != menuItemId }
    }

    fun clearMessage() { _lastBillMessage.value = null }

    /**
     * The cart is read before launching, so edits made while the save is running do not change the
     * bill; an empty cart returns without setting any message.
     */
    fun saveBill(paymentMode: String, paymentSplits: List<PaymentSplit>? = null, orderType: String? = null, discountAmount: Double = 0.0) {
        val currentCart = _cart.value
        if (currentCart.isEmpty()) return
        viewModelScope.launch {
            val (bill, _, _) = createBill(currentCart, paymentMode, paymentSplits, orderType, discountAmount)
            _lastBillMessage.value = "Bill #${bill.billNumber} saved"
        }
    }

    fun saveAndPrintBill(paymentMode: String, paymentSplits: List<PaymentSplit>? = null, orderType: String? = null, discountAmount: Double = 0.0) {
        val currentCart = _cart.value
        if (currentCart.isEmpty()) return
        // The KOT is printed before the bill, and each print result is inspected on its own, so
        // one printer failing does not stop the other from printing.
        viewModelScope.launch {
            val (bill, billLines, employeeName) = createBill(currentCart, paymentMode, paymentSplits, orderType, discountAmount)
            val kotResult = printerRepository.printKot(bill, billLines, employeeName)
            val billResult = printerRepository.printBill(bill, billLines, employeeName)
            // Collects one message per failed print; for example, a KOT failing with "timeout"
            // while the bill prints gives "Bill #12 saved. Kitchen ticket didn't print: timeout".
            val errors = buildList {
                kotResult.exceptionOrNull()?.let { add("Kitchen ticket didn't print: ${it.message}") }
                billResult.exceptionOrNull()?.let { add("Bill didn't print: ${it.message}") }
            }
            _lastBillMessage.value = if (errors.isEmpty()) {
                // With no errors, a KOT skipped because KOTs are disabled is reported as a
                // bill-only print.
                when (kotResult.getOrNull()) {
                    KotPrintOutcome.SKIPPED_KOT_DISABLED ->
                        "Bill #${bill.billNumber} saved - Bill printed"
                    else ->
                        "Bill #${bill.billNumber} saved - KOT & Bill printed"
                }
            } else {
                "Bill #${bill.billNumber} saved. ${errors.joinToString("; ")}"
            }

            // Remind the owner to configure a dedicated kitchen printer when this
            // bill's KOT fell back to the bill printer.
            if (kotResult.getOrNull() == KotPrintOutcome.PRINTED_TO_BILL_PRINTER_FALLBACK &&
                printerRepository.shouldShowKotFallbackReminder()
            ) {
                _showKotFallbackReminder.value = true
            }
        }
    }

    /**
     * Clears the on-screen flag at once, and the repository call that records the dismissal runs
     * afterwards in a coroutine.
     */
    fun dismissKotFallbackReminder() {
        _showKotFallbackReminder.value = false
        viewModelScope.launch { printerRepository.dismissKotFallbackReminder() }
    }

    /**
     * The employee and tax rate are read at save time, and the tax rate falls back to 0.0 when
     * settings are null; the employee name is returned so the printers use the same name that was
     * read here.
     */
    private suspend fun createBill(cartSnapshot: List<CartLine>, paymentMode: String, paymentSplits: List<PaymentSplit>?, orderType: String?, discountAmount: Double = 0.0): Triple<Bill, List<BillLineInput>, String?> {
        val billLines = cartSnapshot.map {
            BillLineInput(it.menuItemId, it.name, it.unitPrice, it.quantity, it.discountPercent)
        }
        val employeeName = sessionManager.currentEmployee.value?.name
        val employeeId = sessionManager.currentEmployee.value?.id
        val taxRate = settings.value?.taxRatePercent ?: 0.0
        val bill = billRepository.createBill(
            employeeId = employeeId,
            lines = billLines,
            taxRatePercent = taxRate,
            discountAmount = discountAmount,
            paymentMode = paymentMode,
            paymentSplits = paymentSplits,
            orderType = orderType
        )
        // The cart is emptied only after billRepository.createBill returns, so if that call
        // throws, the cart is kept, and it is emptied before the slower stock lookups run.
        _cart.value = emptyList()

        deductLinkedInventoryStock(cartSnapshot, employeeName, bill.billNumber)

        return Triple(bill, billLines, employeeName)
    }

    /**
     * Each cart line whose menu item links to an inventory item that exists becomes one issue
     * line, with the cart quantity as its amount; lines with no link, or whose inventory item is
     * missing, are skipped, and all issue lines go into a single kitchen-issue record.
     */
    private suspend fun deductLinkedInventoryStock(cart: List<CartLine>, employeeName: String?, billNumber: Int) {
        try {
            val issueLines = cart.mapNotNull { cartLine ->
                val menuItem = menuItemRepository.getById(cartLine.menuItemId)
                if (menuItem?.linkedInventoryItemId != null) {
                    val inventoryItem = inventoryItemRepository.getById(menuItem.linkedInventoryItemId)
                    if (inventoryItem != null) {
                        IssueLineItem(
                            inventoryItemId = inventoryItem.id,
                            name = inventoryItem.name,
                            qty = cartLine.quantity.toDouble(),
                            unit = inventoryItem.unit
                        )
                    } else null
                } else null
            }

            // A bill with no linked items creates no kitchen-issue record at all.
            if (issueLines.isNotEmpty()) {
                // The employee id is read again here from the session, not passed in by
                // createBill.
                val employeeId = sessionManager.currentEmployee.value?.id
                val remarks = "Auto-deducted from Bill #$billNumber"
                kitchenIssueRepository.create(
                    issuedByEmployeeId = employeeId,
                    issuedByName = employeeName,
                    items = issueLines,
                    notes = remarks,
                    direction = "TO_KITCHEN"
                )
            }
        } catch (_: Exception) {
            // Stock deduction failures are ignored; the bill is already saved.
        }
    }
}
