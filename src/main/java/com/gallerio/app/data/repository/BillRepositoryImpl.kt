/*
 * Keeps bills and their line items for the signed-in tenant in the local Room database and asks
 * the sync scheduler to upload each change. Read methods follow the tenant id from AuthRepository,
 * and each switches to the new tenant's DAO query whenever it changes. createBill works out the
 * totals and the next bill number, then writes the bill and its items together. voidBill and
 * acknowledgeVoid rewrite an existing bill in place and mark it PENDING so that it is sent again.
 */
package com.gallerio.app.data.repository

import androidx.room.withTransaction
import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.BillDao
import com.gallerio.app.data.local.BillItem
import com.gallerio.app.data.local.BillItemDao
import com.gallerio.app.data.local.ItemSalesSummary
import com.gallerio.app.data.local.GalleRioDatabase
import com.gallerio.app.data.local.PaymentSplit
import com.gallerio.app.data.local.SettingsDao
import com.gallerio.app.data.sync.SyncScheduler
import java.util.Calendar
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/**
 * Every DAO call is scoped by a tenant id, so one tenant's bills are never read or changed under
 * another tenant's id.
 */
@Singleton
class BillRepositoryImpl @Inject constructor(
    private val database: GalleRioDatabase,
    private val billDao: BillDao,
    private val billItemDao: BillItemDao,
    private val settingsDao: SettingsDao,
    private val authRepository: AuthRepository,
    private val syncScheduler: SyncScheduler,
) : BillRepository {

    /**
     * Start of the current bill-number reset period, or `0` when the mode has no periods --
     * under NEVER the bill-number sequence runs forever, so there's nothing to scope to.
     * Day rollover uses the device's default timezone.
     */
    private fun periodStart(mode: String, now: Long): Long {
        if (mode != "DAILY" && mode != "MONTHLY") return 0L
        val cal = Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // With MONTHLY and a time of 14:30 on the 15th, the time is first cut back to 00:00 and
        // the day is then set to 1, which gives 00:00 local time on the 1st.
        if (mode == "MONTHLY") cal.set(Calendar.DAY_OF_MONTH, 1)
        return cal.timeInMillis
    }

    /**
     * flatMapLatest drops the previous tenant's query when the tenant id changes, and a signed-out
     * state (null id) emits an empty list rather than failing.
     */
    override fun observeRecent(limit: Int): Flow<List<Bill>> =
        authRepository.observeTenantId().flatMapLatest { tenantId ->
            if (tenantId == null) flowOf(emptyList())
            else billDao.observeRecent(tenantId, limit)
        }

    override fun observeItems(billId: String): Flow<List<BillItem>> =
        authRepository.observeTenantId().flatMapLatest { tenantId ->
            if (tenantId == null) flowOf(emptyList())
            else billItemDao.observeForBill(billId, tenantId)
        }

    override fun observeInRange(
        startMillis: Long,
        endMillis: Long,
        employeeId: String?,
    ): Flow<List<Bill>> =
        authRepository.observeTenantId().flatMapLatest { tenantId ->
            if (tenantId == null) flowOf(emptyList())
            else billDao.observeInRange(tenantId, startMillis, endMillis, employeeId ?: "")
        }

    override fun observeItemSales(
        startMillis: Long,
        endMillis: Long,
        employeeId: String?,
    ): Flow<List<ItemSalesSummary>> =
        authRepository.observeTenantId().flatMapLatest { tenantId ->
            if (tenantId == null) flowOf(emptyList())
            else billItemDao.observeItemSales(tenantId, startMillis, endMillis, employeeId ?: "")
        }

    override suspend fun createBill(
        employeeId: String?,
        lines: List<BillLineInput>,
        taxRatePercent: Double,
        discountAmount: Double,
        paymentMode: String,
        paymentSplits: List<PaymentSplit>?,
        orderType: String?,
    ): Bill {
        val tenantId = authRepository.currentTenantId()
        val subtotal = lines.sumOf { it.lineTotal }
        // The tax rate is a percentage, so a subtotal of 200 at 5.0 gives 10. With a discount of
        // 20, the total is 200 + 10 - 20 = 190, because the discount is taken off after tax and
        // nothing stops the total from going negative.
        val taxAmount = subtotal * taxRatePercent / 100.0
        val billId = UUID.randomUUID().toString()
        val total = subtotal + taxAmount - discountAmount
        val now = System.currentTimeMillis()
        // An empty split list is treated the same as no splits, so the bill keeps the given
        // payment mode.
        val splits = paymentSplits?.takeIf { it.isNotEmpty() }
        val resetMode = settingsDao.getOnce(tenantId)?.billNumberResetMode ?: "NEVER"
        // The new number is one more than the highest number since the period start, or 1 if there
        // is none. Under DAILY, yesterday's bills are excluded, so the first bill of the day gets
        // 1.
        val billNumber = (billDao.getMaxBillNumberSince(tenantId, periodStart(resetMode, now)) ?: 0) + 1
        val bill = Bill(
            id = billId,
            tenantId = tenantId,
            billNumber = billNumber,
            employeeId = employeeId,
            subtotal = subtotal,
            taxAmount = taxAmount,
            discountAmount = discountAmount,
            totalAmount = total,
            // Split payments store the literal "SPLIT" marker; the per-method breakdown lives
            // in paymentSplits.
            paymentMode = if (splits != null) "SPLIT" else paymentMode,
            createdAt = now,
            updatedAt = now,
            paymentSplits = splits,
            orderType = orderType,
        )
        val items = lines.map { line ->
            BillItem(
                id = UUID.randomUUID().toString(),
                billId = billId,
                menuItemId = line.menuItemId,
                itemName = line.itemName,
                unitPrice = line.unitPrice,
                quantity = line.quantity,
                lineTotal = line.lineTotal,
                discountPercent = line.discountPercent,
            )
        }
        // The bill and its items are committed together, so neither is stored without the other.
        database.withTransaction {
            billDao.insert(bill)
            billItemDao.insertAll(items)
        }
        // Sync is only requested after the transaction has returned, so the scheduler sees rows
        // that are already committed.
        syncScheduler.requestImmediateSync()
        return bill
    }

    override suspend fun voidBill(
        id: String,
        employeeId: String?,
        employeeName: String?,
        reason: String?,
    ) {
        val tenantId = authRepository.currentTenantId()
        // An unknown id, or an id that belongs to another tenant, returns quietly without changing
        // anything.
        val existing = billDao.getById(id, tenantId) ?: return
        val now = System.currentTimeMillis()
        // Setting voidAcknowledged to false makes the bill count toward
        // observeUnacknowledgedVoidCount until acknowledgeVoid is called.
        val updated = existing.copy(
            status = "VOIDED",
            syncStatus = "PENDING",
            updatedAt = System.currentTimeMillis(),
            voidedByEmployeeId = employeeId,
            voidedByName = employeeName,
            voidReason = reason,
            voidedAt = now,
            voidAcknowledged = false,
        )
        billDao.update(updated)
        syncScheduler.requestImmediateSync()
    }

    /**
     * A signed-out state emits 0 rather than an empty list.
     */
    override fun observeUnacknowledgedVoidCount(): Flow<Int> =
        authRepository.observeTenantId().flatMapLatest { tenantId ->
            if (tenantId == null) flowOf(0)
            else billDao.observeUnacknowledgedVoidCount(tenantId)
        }

    override suspend fun acknowledgeVoid(id: String) {
        val tenantId = authRepository.currentTenantId()
        val existing = billDao.getById(id, tenantId) ?: return
        // Only the acknowledgement flag, the sync status and the timestamp change, so the void
        // details from voidBill stay as they were.
        billDao.update(
            existing.copy(
                syncStatus = "PENDING",
                updatedAt = System.currentTimeMillis(),
                voidAcknowledged = true,
            ),
        )
        syncScheduler.requestImmediateSync()
    }
}
