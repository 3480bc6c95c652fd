/*
 * Records kitchen stock issues for each tenant in the local database and asks the sync scheduler
 * for an immediate sync after each write. Reads follow the signed-in tenant as it changes. Writes
 * stamp the tenant id that is current at the moment of the call.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.IssueLineItem
import com.gallerio.app.data.local.KitchenIssue
import com.gallerio.app.data.local.KitchenIssueDao
import com.gallerio.app.data.sync.SyncScheduler
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

@Singleton
class KitchenIssueRepositoryImpl @Inject constructor(
    private val dao: KitchenIssueDao,
    private val authRepository: AuthRepository,
    private val syncScheduler: SyncScheduler
) : KitchenIssueRepository {

    /**
     * flatMapLatest drops the previous tenant's query whenever the tenant id changes. A null
     * tenant emits an empty list, so collectors still receive a value instead of waiting.
     */
    override fun observeAll(): Flow<List<KitchenIssue>> =
        authRepository.observeTenantId().flatMapLatest { tid ->
            if (tid != null) dao.observeAll(tid) else flowOf(emptyList())
        }

    override suspend fun create(
        issuedByEmployeeId: String?,
        issuedByName: String?,
        items: List<IssueLineItem>,
        notes: String?,
        direction: String
    ): KitchenIssue {
        val issue = KitchenIssue(
            id = UUID.randomUUID().toString(),
            tenantId = authRepository.currentTenantId(),
            issuedAt = System.currentTimeMillis(),
            issuedByEmployeeId = issuedByEmployeeId,
            issuedByName = issuedByName,
            items = items,
            direction = direction,
            notes = notes,
            status = "ACTIVE",
            updatedAt = System.currentTimeMillis()
        )
        // The insert finishes before the sync request, so the new row is already stored when the
        // sync is asked for.
        dao.insert(issue)
        syncScheduler.requestImmediateSync()
        return issue
    }

    override suspend fun void(id: String) {
        val tid = authRepository.currentTenantId()
        // Voiding does nothing when the issue is missing for this tenant or is already void, so no
        // redundant update or sync request is made.
        val existing = dao.getById(id, tid) ?: return
        if (existing.status == "VOID") return
        dao.update(
            existing.copy(
                status = "VOID",
                syncStatus = "PENDING",
                updatedAt = System.currentTimeMillis()
            )
        )
        syncScheduler.requestImmediateSync()
    }
}
