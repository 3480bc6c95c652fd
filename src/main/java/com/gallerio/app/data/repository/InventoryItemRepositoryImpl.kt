/*
 * Persists inventory items through the DAO, scoped to the tenant reported by the auth repository,
 * and asks the sync scheduler for an immediate sync after each successful write. Reads filter by
 * tenant and inserts are stamped with it; create and update write locally first and only then
 * request sync.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.InventoryItem
import com.gallerio.app.data.local.InventoryItemDao
import com.gallerio.app.data.sync.SyncScheduler
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

@Singleton
class InventoryItemRepositoryImpl @Inject constructor(
    private val dao: InventoryItemDao,
    private val authRepository: AuthRepository,
    private val syncScheduler: SyncScheduler,
) : InventoryItemRepository {

    /**
     * Switches to the new tenant's DAO stream whenever the tenant changes, dropping the previous
     * one; a null tenant emits a single empty list.
     */
    override fun observeAll(): Flow<List<InventoryItem>> =
        authRepository.observeTenantId().flatMapLatest { tenantId ->
            if (tenantId != null) dao.observeAll(tenantId) else flowOf(emptyList())
        }

    override suspend fun getById(id: String): InventoryItem? =
        dao.getById(id, authRepository.currentTenantId())

    override suspend fun create(name: String, unit: String, reorderLevel: Double, costPrice: Double, category: String?): InventoryItem {
        val item = InventoryItem(
            id           = UUID.randomUUID().toString(),
            tenantId     = authRepository.currentTenantId(),
            name         = name,
            unit         = unit,
            currentStock = 0.0, // new items start with zero stock
            reorderLevel = reorderLevel,
            costPrice    = costPrice,
            category     = category,
            updatedAt    = System.currentTimeMillis()
        )
        dao.insert(item)
        syncScheduler.requestImmediateSync()
        return item
    }

    override suspend fun update(item: InventoryItem) {
        val tenantId = authRepository.currentTenantId()
        // An unknown id or another tenant's item yields null here, so the update is silently
        // skipped and no sync is requested.
        val existing = dao.getById(item.id, tenantId) ?: return
        // Only the editable fields come from the caller, so its currentStock and tenantId are
        // ignored in favour of the stored values; the row is marked PENDING.
        dao.update(existing.copy(
            name         = item.name,
            unit         = item.unit,
            reorderLevel = item.reorderLevel,
            costPrice    = item.costPrice,
            category     = item.category,
            syncStatus   = "PENDING",
            updatedAt    = System.currentTimeMillis()
        ))
        syncScheduler.requestImmediateSync()
    }
}
