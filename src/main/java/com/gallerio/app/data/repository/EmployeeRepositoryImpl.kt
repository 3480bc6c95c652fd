/*
 * Keeps employee records for the signed-in tenant in the local DAO. The observe methods switch
 * their DAO query whenever the tenant id from authRepository changes, and emit an empty list while
 * no tenant is set. Every write stamps updatedAt and then asks syncScheduler for an immediate
 * sync. Update, deactivate and activate also mark the row PENDING. PINs are stored only as
 * PinHasher hashes, so lookups verify rather than query.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.PinHasher
import com.gallerio.app.data.local.Employee
import com.gallerio.app.data.local.EmployeeDao
import com.gallerio.app.data.sync.SyncScheduler
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

@Singleton
class EmployeeRepositoryImpl @Inject constructor(
    private val dao: EmployeeDao,
    private val authRepository: AuthRepository,
    private val syncScheduler: SyncScheduler
) : EmployeeRepository {

    /**
     * flatMapLatest cancels the previous tenant's DAO flow when a new id arrives. When the tenant
     * switches from A to B, A's list stops emitting.
     */
    override fun observeActive(): Flow<List<Employee>> =
        authRepository.observeTenantId().flatMapLatest { tid ->
            if (tid != null) dao.observeActive(tid) else flowOf(emptyList())
        }

    override fun observeAll(): Flow<List<Employee>> =
        authRepository.observeTenantId().flatMapLatest { tid ->
            if (tid != null) dao.observeAll(tid) else flowOf(emptyList())
        }

    /**
     * Returns the first active employee whose hash matches. If two employees share a PIN, which
     * one comes back depends on the order the DAO returns rows.
     */
    override suspend fun getByPin(pin: String): Employee? {
        val tenantId = authRepository.currentTenantId()
        // PINs are hashed on write (see create/update) — verify the provided
        // PIN against each active employee's hash rather than a direct SQL
        // lookup which would always miss.
        return dao.getActiveForTenant(tenantId).firstOrNull { PinHasher.verify(pin, it.pinHash) }
    }

    override suspend fun create(name: String, pin: String, role: String): Employee {
        val employee = Employee(
            id = UUID.randomUUID().toString(),
            tenantId = authRepository.currentTenantId(),
            name = name,
            pinHash = PinHasher.hash(pin),
            role = role,
            updatedAt = System.currentTimeMillis(),
        )
        dao.insert(employee)
        syncScheduler.requestImmediateSync()
        return employee
    }

    override suspend fun update(id: String, name: String, pin: String, role: String) {
        val tenantId = authRepository.currentTenantId()
        // An id that is not found under the current tenant makes the call a silent no-op, and no
        // sync is requested.
        val employee = dao.getById(id, tenantId) ?: return
        // The PIN is hashed again on every update, even when it is unchanged, so pinHash can
        // differ from the stored one.
        dao.update(
            employee.copy(
                name = name,
                pinHash = PinHasher.hash(pin),
                role = role,
                syncStatus = "PENDING",
                updatedAt = System.currentTimeMillis(),
            )
        )
        syncScheduler.requestImmediateSync()
    }

    override suspend fun deactivate(id: String) {
        val tenantId = authRepository.currentTenantId()
        val employee = dao.getById(id, tenantId) ?: return
        dao.update(
            employee.copy(
                isActive = false,
                syncStatus = "PENDING",
                updatedAt = System.currentTimeMillis(),
            )
        )
        syncScheduler.requestImmediateSync()
    }

    override suspend fun activate(id: String) {
        val tenantId = authRepository.currentTenantId()
        val employee = dao.getById(id, tenantId) ?: return
        dao.update(
            employee.copy(
                isActive = true,
                syncStatus = "PENDING",
                updatedAt = System.currentTimeMillis(),
            )
        )
        syncScheduler.requestImmediateSync()
    }
}
