/*
 * Stores purchase invoices under the current tenant and lists them per tenant, optionally narrowed
 * to one supplier. Reads follow the tenant flow, so a tenant change swaps the underlying query and
 * having no tenant yields an empty list. Creating a cash invoice saves it first and then records a
 * supplier payment for its full total. Both create and void end by requesting an immediate sync.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.InvoiceLineItem
import com.gallerio.app.data.local.PurchaseInvoice
import com.gallerio.app.data.local.PurchaseInvoiceDao
import com.gallerio.app.data.sync.SyncScheduler
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

@Singleton
class PurchaseInvoiceRepositoryImpl @Inject constructor(
    private val dao: PurchaseInvoiceDao,
    private val authRepository: AuthRepository,
    private val syncScheduler: SyncScheduler,
    // Cash purchases auto-record a matching supplier payment.
    private val supplierPaymentRepository: SupplierPaymentRepository,
) : PurchaseInvoiceRepository {

    /**
     * flatMapLatest cancels the previous tenant's query as soon as the tenant id changes.
     */
    override fun observeAll(): Flow<List<PurchaseInvoice>> =
        authRepository.observeTenantId().flatMapLatest { tenantId ->
            if (tenantId != null) dao.observeAll(tenantId) else flowOf(emptyList())
        }

    override fun observeForSupplier(supplierId: String): Flow<List<PurchaseInvoice>> =
        authRepository.observeTenantId().flatMapLatest { tenantId ->
            if (tenantId != null) dao.observeForSupplier(tenantId, supplierId) else flowOf(emptyList())
        }

    override suspend fun create(
        supplierId: String,
        invoiceNo: String?,
        invoiceDate: Long,
        dueDate: Long,
        items: List<InvoiceLineItem>,
        purchaseType: String,
    ): PurchaseInvoice {
        // Any purchaseType other than exactly "CASH" is treated as credit and keeps the given due
        // date, while a cash invoice is due on its invoice date.
        val isCashPurchase = purchaseType == "CASH"
        val creditDueDate = if (isCashPurchase) invoiceDate else dueDate
        // The total is the sum of the line totals: lines of 120 and 80 give 200, and an empty item
        // list gives zero.
        val invoice = PurchaseInvoice(
            id = UUID.randomUUID().toString(),
            tenantId = authRepository.currentTenantId(),
            supplierId = supplierId,
            invoiceNo = invoiceNo.orEmpty(),
            invoiceDate = invoiceDate,
            dueDate = creditDueDate,
            items = items,
            totalAmount = items.sumOf { it.lineTotal },
            purchaseType = purchaseType,
            status = "ACTIVE",
            updatedAt = System.currentTimeMillis(),
        )
        // The invoice is stored first so that the payment's invoiceId refers to a saved
        // invoice.
        dao.insert(invoice)
        if (isCashPurchase) {
            supplierPaymentRepository.record(
                supplierId = supplierId,
                invoiceId = invoice.id,
                amount = invoice.totalAmount,
                date = invoiceDate,
                mode = "CASH",
                notes = "Auto-recorded for cash purchase",
            )
        }
        syncScheduler.requestImmediateSync()
        return invoice
    }

    override suspend fun void(id: String) {
        val tenantId = authRepository.currentTenantId()
        // If no invoice matches this id and tenant, the method returns without any effect.
        val invoice = dao.getById(id, tenantId) ?: return
        // Voiding an already voided invoice is a no-op, so there is no second update and no second
        // sync request.
        if (invoice.status == "VOID") return
        dao.update(invoice.copy(status = "VOID", syncStatus = "PENDING", updatedAt = System.currentTimeMillis()))
        syncScheduler.requestImmediateSync()
    }
}
