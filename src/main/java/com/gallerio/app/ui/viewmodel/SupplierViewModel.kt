/*
 * Backs the supplier screens. `suppliers` mirrors `SupplierRepository.observeAll` as a StateFlow
 * that starts as an empty list, while `balance` hands back the repository's flow unshared. Each
 * write method validates its input before any coroutine starts; on failure it passes a message to
 * `onResult` and returns at once. Otherwise it launches the repository write in `viewModelScope`
 * and calls `onResult(null)` after the write returns. If the write throws, `onResult` is not
 * called.
 */
package com.gallerio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallerio.app.data.local.Supplier
import com.gallerio.app.data.repository.PurchaseInvoiceRepository
import com.gallerio.app.data.repository.SupplierPaymentRepository
import com.gallerio.app.data.repository.SupplierRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SupplierViewModel @Inject constructor(
    private val repository: SupplierRepository,
    // Given by the committed factory; the balance comes from SupplierRepository.observeBalance.
    @Suppress("unused") invoiceRepository: PurchaseInvoiceRepository,
    private val paymentRepository: SupplierPaymentRepository
) : ViewModel() {

    /**
     * The 5_000 ms window keeps the upstream query running through a short gap with no collectors,
     * such as a re-created screen, instead of restarting it.
     */
    val suppliers: StateFlow<List<Supplier>> = repository.observeAll()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** What is owed to the supplier: its credit invoices less the payments made. */
    fun balance(supplierId: String): Flow<Double> = repository.observeBalance(supplierId)

    fun addSupplier(name: String, phone: String?, address: String?, gstin: String?, notes: String?, onResult: (String?) -> Unit) {
        if (name.isBlank()) {
            onResult("Enter the supplier's name.")
            return
        }
        viewModelScope.launch {
            repository.create(name.trim(), phone.orNullIfBlank(), address.orNullIfBlank(), gstin.orNullIfBlank(), notes.orNullIfBlank())
            onResult(null)
        }
    }

    /**
     * Only the five edited fields change; the id and every other field of `supplier` are carried
     * over by `copy`.
     */
    fun updateSupplier(supplier: Supplier, name: String, phone: String?, address: String?, gstin: String?, notes: String?, onResult: (String?) -> Unit) {
        if (name.isBlank()) {
            onResult("Enter the supplier's name.")
            return
        }
        viewModelScope.launch {
            repository.update(
                supplier.copy(
                    name = name.trim(), phone = phone.orNullIfBlank(), address = address.orNullIfBlank(),
                    gstin = gstin.orNullIfBlank(), notes = notes.orNullIfBlank()
                )
            )
            onResult(null)
        }
    }

    /**
     * Only the amount is checked, so 0.0 or a negative value is refused before any write. The date
     * is the device clock when the coroutine runs. Unlike the supplier fields, blank notes are
     * kept as an empty string rather than null.
     */
    fun recordPayment(supplierId: String, invoiceId: String?, amount: Double, mode: String, notes: String, onResult: (String?) -> Unit) {
        if (amount <= 0.0) {
            onResult("Enter an amount above zero.")
            return
        }
        viewModelScope.launch {
            paymentRepository.record(supplierId, invoiceId, amount, System.currentTimeMillis(), mode, notes.trim())
            onResult(null)
        }
    }

    /**
     * Example: "  12 Main St " becomes "12 Main St", while "   " and null both become null.
     */
    private fun String?.orNullIfBlank(): String? = this?.trim()?.takeIf { it.isNotEmpty() }
}
