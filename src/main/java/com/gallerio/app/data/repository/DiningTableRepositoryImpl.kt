/*
 * Keeps dining tables in the local DAO under the current tenant and asks for an immediate sync
 * after each write. Reads follow the tenant flow, while each write reads the tenant id once at its
 * start.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.DiningTable
import com.gallerio.app.data.local.DiningTableDao
import com.gallerio.app.data.sync.SyncScheduler
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

@Singleton
class DiningTableRepositoryImpl @Inject constructor(
    private val dao: DiningTableDao,
    private val authRepository: AuthRepository,
    private val syncScheduler: SyncScheduler,
) : DiningTableRepository {

    /**
     * flatMapLatest drops the previous tenant's query whenever the tenant id changes, and a null
     * tenant yields an empty list instead of no emission.
     */
    override fun observeActive(): Flow<List<DiningTable>> =
        authRepository.observeTenantId().flatMapLatest { tid ->
            if (tid != null) dao.observeActive(tid) else flowOf(emptyList())
        }

    override suspend fun create(name: String, sortOrder: Int): DiningTable {
        val table = DiningTable(
            id = UUID.randomUUID().toString(),
            tenantId = authRepository.currentTenantId(),
            name = name,
            sortOrder = sortOrder,
            updatedAt = System.currentTimeMillis(),
        )
        dao.insert(table)
        syncScheduler.requestImmediateSync()
        return table
    }

    override suspend fun update(table: DiningTable) {
        val tid = authRepository.currentTenantId()
        // When no row matches this id under the current tenant, the call returns quietly with no
        // write and no sync.
        val existing = dao.getById(table.id, tid) ?: return
        // Only name, sort order and active flag come from the caller; id and tenant stay as
        // stored, and the row is marked PENDING.
        dao.update(existing.copy(
            name = table.name,
            sortOrder = table.sortOrder,
            isActive = table.isActive,
            syncStatus = "PENDING",
            updatedAt = System.currentTimeMillis(),
        ))
        syncScheduler.requestImmediateSync()
    }

    override suspend fun deactivate(id: String) {
        val tid = authRepository.currentTenantId()
        val existing = dao.getById(id, tid) ?: return
        // A soft delete: the row stays, flagged inactive and PENDING.
        dao.update(existing.copy(
            isActive = false,
            syncStatus = "PENDING",
            updatedAt = System.currentTimeMillis(),
        ))
        syncScheduler.requestImmediateSync()
    }
}
