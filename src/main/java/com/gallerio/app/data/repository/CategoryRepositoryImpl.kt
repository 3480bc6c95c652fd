/*
 * Stores categories in the local database under the signed-in tenant and asks the sync scheduler
 * for an immediate sync after every write. Reads follow the tenant stream, while each write reads
 * the current tenant id once per call; update and deactivate only change rows found for that
 * tenant.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.Category
import com.gallerio.app.data.local.CategoryDao
import com.gallerio.app.data.sync.SyncScheduler

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

@Singleton
class CategoryRepositoryImpl @Inject constructor(
    private val dao: CategoryDao,
    private val authRepository: AuthRepository,
    private val syncScheduler: SyncScheduler
) : CategoryRepository {

    /**
     * flatMapLatest drops the previous tenant's query whenever the tenant changes; with no tenant
     * it emits a single empty list.
     */
    override fun observeActive(): Flow<List<Category>> =
        authRepository.observeTenantId().flatMapLatest { tenantId ->
            if (tenantId != null) dao.observeActive(tenantId) else flowOf(emptyList())
        }

    override suspend fun create(name: String, sortOrder: Int): Category {
        val category = Category(
            id = UUID.randomUUID().toString(),
            tenantId = authRepository.currentTenantId(),
            name = name,
            sortOrder = sortOrder,
            updatedAt = System.currentTimeMillis()
        )
        dao.insert(category)
        syncScheduler.requestImmediateSync()
        return category
    }

    override suspend fun update(category: Category) {
        val tenantId = authRepository.currentTenantId()
        // Only name, sortOrder and isActive come from the argument; id, tenant and other stored
        // fields stay as loaded. An id not found for this tenant is a silent no-op, with no sync
        // request.
        dao.getById(category.id, tenantId)?.let {
            dao.update(
                it.copy(
                    name = category.name,
                    sortOrder = category.sortOrder,
                    isActive = category.isActive,
                    syncStatus = "PENDING",
                    updatedAt = System.currentTimeMillis()
                )
            )
            syncScheduler.requestImmediateSync()
        }
    }

    override suspend fun deactivate(id: String) {
        val tenantId = authRepository.currentTenantId()
        dao.getById(id, tenantId)?.let {
            dao.update(it.copy(isActive = false, syncStatus = "PENDING", updatedAt = System.currentTimeMillis()))
            syncScheduler.requestImmediateSync()
        }
    }
}
