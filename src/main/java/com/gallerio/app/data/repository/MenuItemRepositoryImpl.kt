/*
 * Serves menu items for the current tenant from the local DAO and queues changes for sync. Each
 * observe method follows the tenant id, switching to a new DAO query whenever it changes and
 * emitting an empty list while it is null. Each write reads the current tenant id, writes through
 * the DAO, then requests an immediate sync.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.MenuItem
import com.gallerio.app.data.local.MenuItemDao
import com.gallerio.app.data.sync.SyncScheduler
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

@Singleton
class MenuItemRepositoryImpl @Inject constructor(
    private val dao: MenuItemDao,
    private val authRepository: AuthRepository,
    private val syncScheduler: SyncScheduler
) : MenuItemRepository {

    /**
     * flatMapLatest cancels the previous tenant's DAO flow on a tenant change, so lists from the
     * old tenant stop emitting.
     */
    override fun observeByCategory(categoryId: String): Flow<List<MenuItem>> =
        authRepository.observeTenantId().flatMapLatest { tenantId ->
            if (tenantId == null) flowOf(emptyList())
            else dao.observeByCategory(tenantId, categoryId)
        }

    override fun observeAvailableByCategory(categoryId: String): Flow<List<MenuItem>> =
        authRepository.observeTenantId().flatMapLatest { tenantId ->
            if (tenantId == null) flowOf(emptyList())
            else dao.observeAvailableByCategory(tenantId, categoryId)
        }

    override fun observeAvailable(): Flow<List<MenuItem>> =
        authRepository.observeTenantId().flatMapLatest { tenantId ->
            if (tenantId == null) flowOf(emptyList())
            else dao.observeAvailable(tenantId)
        }

    override suspend fun getById(id: String): MenuItem? {
        val tenantId = authRepository.currentTenantId()
        // The tenant id is passed into the lookup, so this returns whatever the DAO gives for an
        // id owned by another tenant, not that tenant's row.
        return dao.getById(id, tenantId)
    }

    override suspend fun create(
        categoryId: String,
        name: String,
        price: Double,
        sortOrder: Int,
        linkedInventoryItemId: String?,
        discountPercent: Double
    ): MenuItem {
        val item = MenuItem(
            id = UUID.randomUUID().toString(),
            tenantId = authRepository.currentTenantId(),
            categoryId = categoryId,
            name = name,
            price = price,
            sortOrder = sortOrder,
            linkedInventoryItemId = linkedInventoryItemId,
            discountPercent = discountPercent,
            updatedAt = System.currentTimeMillis()
        )
        // The row is inserted before the sync request, so a sync that starts at once can already
        // read it.
        dao.insert(item)
        syncScheduler.requestImmediateSync()
        return item
    }

    override suspend fun update(item: MenuItem) {
        val tenantId = authRepository.currentTenantId()
        // If there is no row for this id under the current tenant, this returns with no write and
        // no sync request.
        val existing = dao.getById(item.id, tenantId) ?: return
        // The copy starts from the stored row, so fields not listed here, such as tenantId, keep
        // their stored values whatever the caller passed.
        dao.update(
            existing.copy(
                categoryId = item.categoryId,
                name = item.name,
                price = item.price,
                isAvailable = item.isAvailable,
                sortOrder = item.sortOrder,
                linkedInventoryItemId = item.linkedInventoryItemId,
                discountPercent = item.discountPercent,
                syncStatus = "PENDING",
                updatedAt = System.currentTimeMillis()
            )
        )
        syncScheduler.requestImmediateSync()
    }

    override suspend fun setAvailability(id: String, isAvailable: Boolean) {
        val tenantId = authRepository.currentTenantId()
        // Same rule as update: a missing row means no write and no sync.
        val item = dao.getById(id, tenantId) ?: return
        dao.update(
            item.copy(
                isAvailable = isAvailable,
                syncStatus = "PENDING",
                updatedAt = System.currentTimeMillis()
            )
        )
        syncScheduler.requestImmediateSync()
    }
}
