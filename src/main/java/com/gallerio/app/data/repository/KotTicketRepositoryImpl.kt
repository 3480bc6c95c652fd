/*
 * Stores printed or cancelled kitchen order tickets against bills and requests an immediate sync
 * after each new ticket. Ticket numbers run per tenant: each new ticket takes the number one past
 * the highest stored number.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.KotTicket
import com.gallerio.app.data.local.KotTicketDao
import com.gallerio.app.data.local.KotTicketLine
import com.gallerio.app.data.sync.SyncScheduler
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class KotTicketRepositoryImpl @Inject constructor(
    private val dao: KotTicketDao,
    private val authRepository: AuthRepository,
    private val syncScheduler: SyncScheduler
) : KotTicketRepository {
    override fun observeForBill(billId: String): Flow<List<KotTicket>> =
        dao.observeForBill(billId)

    /**
     * Without a table order id, billId is passed for both keys, so only tickets stored under the
     * bill match.
     */
    override fun observeForBill(billId: String, tableOrderId: String?): Flow<List<KotTicket>> =
        dao.observeForBillOrContext(billId, tableOrderId ?: billId)

    override suspend fun recordPrinting(
        billId: String,
        employeeName: String?,
        lines: List<BillLineInput>,
        cancelled: Boolean,
        reason: String?
    ): KotTicket {
        val tid = authRepository.currentTenantId()
        // With no tickets yet for the tenant, the maximum is null and numbering starts at 1. If
        // the current maximum is 7, the new ticket gets 8.
        val next = (dao.getMaxKotNumber(tid) ?: 0) + 1
        val ticket = KotTicket(
            id = UUID.randomUUID().toString(),
            tenantId = tid,
            billId = billId,
            kotNumber = next,
            employeeName = employeeName,
            items = lines.map { KotTicketLine(it.itemName, it.quantity) },
            createdAt = System.currentTimeMillis(),
            updatedAt = System.currentTimeMillis(),
            cancelled = cancelled,
            reason = reason
        )
        dao.insert(ticket)
        syncScheduler.requestImmediateSync()
        return ticket
    }

    override suspend fun discard(ticketId: String) {
        // Discarding an unknown id does nothing, and deleting a ticket does not request a sync.
        dao.getById(ticketId)?.let { dao.delete(it) }
    }
}
