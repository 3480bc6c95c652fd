/*
 * Backs the purchase invoice screen by turning four repository streams into StateFlows and writing
 * invoices through the invoice repository. createInvoice checks its input on the calling thread,
 * then creates the invoice in viewModelScope and reports back through a callback. voidInvoice
 * starts its write and reports nothing.
 */
package com.gallerio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallerio.app.data.local.InventoryItem
import com.gallerio.app.data.local.InvoiceLineItem
import com.gallerio.app.data.local.PurchaseInvoice
import com.gallerio.app.data.local.Settings
import com.gallerio.app.data.local.Supplier
import com.gallerio.app.data.repository.InventoryItemRepository
import com.gallerio.app.data.repository.PurchaseInvoiceRepository
import com.gallerio.app.data.repository.SettingsRepository
import com.gallerio.app.data.repository.SupplierRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Purchase invoice (incoming stock) screen. Exposes the invoices plus the suppliers and
 * inventory items offered by the pickers.
 */
@HiltViewModel
class PurchaseInvoiceViewModel @Inject constructor(
    private val repository: PurchaseInvoiceRepository,
    supplierRepository: SupplierRepository,
    inventoryItemRepository: InventoryItemRepository,
    settingsRepository: SettingsRepository,
) : ViewModel() {

    /**
     * WhileSubscribed(5_000) keeps the upstream collection alive for five seconds after the last
     * collector leaves, so a quick resubscribe reuses it; until the first emission, readers see
     * the initial emptyList().
     */
    val invoices: StateFlow<List<PurchaseInvoice>> = repository.observeAll()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Null means settings have not been loaded yet, which is different from a loaded value.
     */
    val settings: StateFlow<Settings?> = settingsRepository.observe()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    val suppliers: StateFlow<List<Supplier>> = supplierRepository.observeAll()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val inventoryItems: StateFlow<List<InventoryItem>> = inventoryItemRepository.observeAll()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun createInvoice(
        supplierId: String,
        invoiceNo: String,
        invoiceDate: Long,
        dueDate: Long,
        items: List<InvoiceLineItem>,
        purchaseType: String = "CREDIT",
        onResult: (error: String?) -> Unit,
    ) {
        // A blank supplierId or invoiceNo (whitespace counts as blank) or an empty items list
        // returns the message synchronously, and no coroutine is launched.
        if (supplierId.isBlank() || invoiceNo.isBlank() || items.isEmpty()) {
            onResult("Pick a supplier, enter an invoice number, and add at least one item.")
            return
        }
        viewModelScope.launch {
            repository.create(
                supplierId = supplierId,
                invoiceNo = invoiceNo.trim(),
                invoiceDate = invoiceDate,
                dueDate = dueDate,
                items = items,
                purchaseType = purchaseType,
            )
            // This runs only after create returns normally; if create throws, the callback is
            // never called.
            onResult(null)
        }
    }

    fun voidInvoice(id: String) {
        viewModelScope.launch { repository.void(id) }
    }
}
