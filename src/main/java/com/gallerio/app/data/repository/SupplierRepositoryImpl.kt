/*
 * Keeps suppliers and what is owed to each, scoped to the signed-in tenant. Reads follow the
 * tenant stream through flatMapLatest, so a tenant change drops the old query and starts a new
 * one, and no tenant gives an empty list or a balance of 0.0. Writes stamp updatedAt with the
 * current time, store the row through the DAO and then ask the sync scheduler for an immediate
 * sync.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.PurchaseInvoiceDao
import com.gallerio.app.data.local.Supplier
import com.gallerio.app.data.local.SupplierDao
import com.gallerio.app.data.local.SupplierPaymentDao
import com.gallerio.app.data.sync.SyncScheduler
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

@Singleton
class SupplierRepositoryImpl @Inject constructor(
    private val dao: SupplierDao,
    private val invoiceDao: PurchaseInvoiceDao,
    private val paymentDao: SupplierPaymentDao,
    private val authRepository: AuthRepository,
    private val syncScheduler: SyncScheduler,
) : SupplierRepository {

    override fun observeAll(): Flow<List<Supplier>> =
        authRepository.observeTenantId().flatMapLatest { t ->
            if (t != null) dao.observeAll(t) else flowOf(emptyList())
        }

    override suspend fun create(name: String, phone: String?, address: String?, gstin: String?, notes: String?): Supplier {
        // The id is a fresh random UUID, and the tenant is read once here, so the row belongs to
        // whichever tenant is current at creation time.
        val sup = Supplier(UUID.randomUUID().toString(), authRepository.currentTenantId(), name, phone, address, gstin = gstin, notes = notes, updatedAt = System.currentTimeMillis())
        // The insert finishes before the sync request, so the sync sees the new row.
        dao.insert(sup); syncScheduler.requestImmediateSync(); return sup
    }

    override suspend fun update(supplier: Supplier) {
        val tenant = authRepository.currentTenantId()
        // The lookup is scoped to the current tenant, so an unknown id or another tenant's
        // supplier makes update return quietly, with no write and no sync request.
        val existing = dao.getById(supplier.id, tenant) ?: return
        // Only editable fields are copied onto the stored row, so id and tenant are kept; syncStatus
        // "PENDING" marks it for sync.
        dao.update(existing.copy(name = supplier.name, phone = supplier.phone, address = supplier.address, gstin = supplier.gstin, notes = supplier.notes, syncStatus = "PENDING", updatedAt = System.currentTimeMillis()))
        // Sync is requested only after the edited row is stored, and never when the lookup above
        // returned early.
        syncScheduler.requestImmediateSync()
    }

    // Balance = non-void purchase invoice totals minus payments made to the supplier.
    override fun observeBalance(supplierId: String): Flow<Double> =
        authRepository.observeTenantId().flatMapLatest { t ->
            if (t == null) { flowOf(0.0) } else combine(
                invoiceDao.observeForSupplier(t, supplierId),
                paymentDao.observeForSupplier(t, supplierId),
            ) { invs, pays -> invs.filter { it.status != "VOID" }.sumOf { it.totalAmount } - pays.sumOf { it.amount } }
        }
}
