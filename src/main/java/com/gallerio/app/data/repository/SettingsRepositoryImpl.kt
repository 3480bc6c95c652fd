/*
 * Keeps one settings row per tenant in the local database and turns each edit into a
 * read-modify-write of that row. Reads go through observe, which follows the current tenant id
 * from AuthRepository and switches to that tenant's row. Every write method uses the same order:
 * resolve the tenant id, load the existing row once, upsert a row marked PENDING with a fresh
 * updatedAt, then ask SyncScheduler for an immediate sync. update rebuilds the row field by field,
 * while the other writers copy the existing row and change only their own fields.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.Settings
import com.gallerio.app.data.local.SettingsDao
import com.gallerio.app.data.sync.SyncScheduler
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/**
 * Settings are stored in the local [SettingsDao]/[Settings] entity. All writes are
 * offline-first: they go straight into the local row with `syncStatus = PENDING`, and an
 * immediate sync is then requested via [syncScheduler].
 *
 * `update()` preserves every field the Profile screen *doesn't* own from the existing row
 * rather than resetting it, so saving the business profile never silently wipes the printer
 * IPs / table or KOT module toggles (which are managed separately by [updatePrinters] and the
 * `update*Disabled` helpers below). `updatePrinters`/`update*Disabled` preserve the same way in
 * the other direction.
 */
@Singleton
class SettingsRepositoryImpl @Inject constructor(
    private val dao: SettingsDao,
    private val authRepository: AuthRepository,
    private val syncScheduler: SyncScheduler,
) : SettingsRepository {

    /**
     * flatMapLatest drops the previous tenant's DAO flow whenever the tenant id changes, so
     * collectors never see rows from a tenant that is no longer current; a null tenant id yields a
     * single null instead of querying the DAO.
     */
    override fun observe(): Flow<Settings?> =
        authRepository.observeTenantId().flatMapLatest { tenantId ->
            if (tenantId != null) dao.observe(tenantId) else flowOf(null)
        }

    override suspend fun update(
        businessName: String,
        taxRatePercent: Double,
        currencySymbol: String,
        address: String?,
        phone: String?,
        gstin: String?,
        fssai: String?,
        receiptFooterText: String?,
        billNumberResetMode: String,
    ) {
        val tenantId = authRepository.currentTenantId()
        // Null here means this tenant has no row yet, and the constructor below then falls back to
        // fixed defaults for the fields this method does not own.
        val existing = dao.getOnce(tenantId)
        // Example: on a first save with no row, both printer ports become 9100, paper width 58,
        // bill print format 1 and every toggle false; if the stored row has billPrinterPort 9101
        // and kotDisabled true, those two values are carried over unchanged while the profile
        // fields come from the arguments.
        dao.upsert(
            Settings(
                tenantId = tenantId,
                businessName = businessName,
                taxRatePercent = taxRatePercent,
                currencySymbol = currencySymbol,
                address = address,
                phone = phone,
                gstin = gstin,
                fssai = fssai,
                receiptFooterText = receiptFooterText,
                kitchenPrinterIp = existing?.kitchenPrinterIp,
                kitchenPrinterPort = existing?.kitchenPrinterPort ?: 9100,
                billPrinterIp = existing?.billPrinterIp,
                billPrinterPort = existing?.billPrinterPort ?: 9100,
                paperWidthMm = existing?.paperWidthMm ?: 58,
                billNumberResetMode = billNumberResetMode,
                tablesDisabled = existing?.tablesDisabled ?: false,
                kotDisabled = existing?.kotDisabled ?: false,
                lineDiscountDisabled = existing?.lineDiscountDisabled ?: false,
                billPrintFormat = existing?.billPrintFormat ?: 1,
                printPreviewEnabled = existing?.printPreviewEnabled ?: false,
                twoLinePrintEnabled = existing?.twoLinePrintEnabled ?: false,
                syncStatus = "PENDING",
                updatedAt = System.currentTimeMillis(),
            )
        )
        // The sync is requested only after the upsert returns, so the row is already stored as
        // PENDING when the scheduler is asked to push it.
        syncScheduler.requestImmediateSync()
    }

    override suspend fun updatePrinters(
        kitchenPrinterIp: String?,
        kitchenPrinterPort: Int,
        billPrinterIp: String?,
        billPrinterPort: Int,
        paperWidthMm: Int,
    ) {
        val tenantId = authRepository.currentTenantId()
        // Unlike update, a missing row is replaced by a minimal Settings with an empty business
        // name, leaving every other field at whatever defaults the Settings class declares; copy
        // then overrides only the printer fields.
        val existing = dao.getOnce(tenantId) ?: Settings(tenantId = tenantId, businessName = "")
        // All five printer values are stored exactly as passed, so a null IP clears the stored
        // one.
        dao.upsert(
            existing.copy(
                kitchenPrinterIp = kitchenPrinterIp,
                kitchenPrinterPort = kitchenPrinterPort,
                billPrinterIp = billPrinterIp,
                billPrinterPort = billPrinterPort,
                paperWidthMm = paperWidthMm,
                syncStatus = "PENDING",
                updatedAt = System.currentTimeMillis(),
            )
        )
        syncScheduler.requestImmediateSync()
    }

    /**
     * Same pattern as updatePrinters for a single flag: only tablesDisabled, syncStatus and
     * updatedAt change, so the profile and printer fields written by update and updatePrinters
     * survive.
     */
    override suspend fun updateTablesDisabled(disabled: Boolean) {
        val tenantId = authRepository.currentTenantId()
        val existing = dao.getOnce(tenantId) ?: Settings(tenantId = tenantId, businessName = "")
        dao.upsert(
            existing.copy(
                tablesDisabled = disabled,
                syncStatus = "PENDING",
                updatedAt = System.currentTimeMillis(),
            )
        )
        syncScheduler.requestImmediateSync()
    }

    /**
     * Changes only kotDisabled; any other toggle set earlier stays as stored because the row is
     * copied, not rebuilt.
     */
    override suspend fun updateKotDisabled(disabled: Boolean) {
        val tenantId = authRepository.currentTenantId()
        val existing = dao.getOnce(tenantId) ?: Settings(tenantId = tenantId, businessName = "")
        dao.upsert(
            existing.copy(
                kotDisabled = disabled,
                syncStatus = "PENDING",
                updatedAt = System.currentTimeMillis(),
            )
        )
        syncScheduler.requestImmediateSync()
    }

    override suspend fun updateLineDiscountDisabled(disabled: Boolean) {
        val tenantId = authRepository.currentTenantId()
        val existing = dao.getOnce(tenantId) ?: Settings(tenantId = tenantId, businessName = "")
        dao.upsert(
            existing.copy(
                lineDiscountDisabled = disabled,
                syncStatus = "PENDING",
                updatedAt = System.currentTimeMillis(),
            )
        )
        syncScheduler.requestImmediateSync()
    }

    /**
     * The format number is stored as given; this method does not limit it to any range.
     */
    override suspend fun updateBillPrintFormat(format: Int) {
        val tenantId = authRepository.currentTenantId()
        val existing = dao.getOnce(tenantId) ?: Settings(tenantId = tenantId, businessName = "")
        dao.upsert(
            existing.copy(
                billPrintFormat = format,
                syncStatus = "PENDING",
                updatedAt = System.currentTimeMillis(),
            )
        )
        syncScheduler.requestImmediateSync()
    }

    override suspend fun updatePrintPreviewEnabled(enabled: Boolean) {
        val tenantId = authRepository.currentTenantId()
        val existing = dao.getOnce(tenantId) ?: Settings(tenantId = tenantId, businessName = "")
        dao.upsert(
            existing.copy(
                printPreviewEnabled = enabled,
                syncStatus = "PENDING",
                updatedAt = System.currentTimeMillis(),
            )
        )
        syncScheduler.requestImmediateSync()
    }

    /**
     * As with the other single-field writers, a first call with no stored row creates one with an
     * empty business name, which a later update call fills in while keeping this flag.
     */
    override suspend fun updateTwoLinePrintEnabled(enabled: Boolean) {
        val tenantId = authRepository.currentTenantId()
        val existing = dao.getOnce(tenantId) ?: Settings(tenantId = tenantId, businessName = "")
        dao.upsert(
            existing.copy(
                twoLinePrintEnabled = enabled,
                syncStatus = "PENDING",
                updatedAt = System.currentTimeMillis(),
            )
        )
        syncScheduler.requestImmediateSync()
    }
}
