/*
 * Records and lists payments to a supplier, scoped to the signed-in tenant and stored through a
 * local DAO. Reads follow the tenant id stream and switch to that tenant's rows whenever it
 * changes. Writes build a new row stamped with the current tenant and time, insert it, then ask
 * the sync scheduler for an immediate sync.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.SupplierPayment
import com.gallerio.app.data.local.SupplierPaymentDao
import com.gallerio.app.data.sync.SyncScheduler
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

@Singleton
class SupplierPaymentRepositoryImpl @Inject constructor(
    private val dao: SupplierPaymentDao,
    private val authRepository: AuthRepository,
    private val syncScheduler: SyncScheduler,
) : SupplierPaymentRepository {

    /**
     * flatMapLatest cancels the previous tenant's query when the id changes, so only the current
     * tenant's rows are emitted.
     */
    override fun observeForSupplier(supplierId: String): Flow<List<SupplierPayment>> =
        authRepository.observeTenantId().flatMapLatest { tenantId ->
            // No tenant signed in: nothing to show.
            if (tenantId == null) flowOf(emptyList())
            else dao.observeForSupplier(tenantId, supplierId)
        }

    override suspend fun record(
        supplierId: String,
        invoiceId: String?,
        amount: Double,
        date: Long,
        mode: String,
        notes: String,
    ): SupplierPayment {
        val row = SupplierPayment(
            id = UUID.randomUUID().toString(),
            tenantId = authRepository.currentTenantId(),
            supplierId = supplierId,
            invoiceId = invoiceId,
            amount = amount,
            date = date,
            mode = mode,
            notes = notes,
            updatedAt = System.currentTimeMillis(),
        )
        dao.insert(row)
        // Runs only after the insert has returned, so the row is stored before sync is requested.
        syncScheduler.requestImmediateSync()
        return row
    }
}
