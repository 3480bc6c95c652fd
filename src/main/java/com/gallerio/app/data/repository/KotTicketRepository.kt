package com.gallerio.app.data.repository

import com.gallerio.app.data.local.KotTicket
import kotlinx.coroutines.flow.Flow

interface KotTicketRepository {
    fun observeForBill(billId: String): Flow<List<KotTicket>>
    /**
     * With the default arguments this records a normal, non-cancelled print with no reason.
     */
    suspend fun recordPrinting(
        billId: String,
        employeeName: String?,
        lines: List<BillLineInput>,
        cancelled: Boolean = false,
        reason: String? = null
    ): KotTicket
    /**
     * Observes tickets stored under [billId] or under [tableOrderId].
     *
     * A null [tableOrderId] falls back to [billId].
     */
    fun observeForBill(billId: String, tableOrderId: String?): Flow<List<KotTicket>>
    /**
     * The implementation deletes the row instead of marking the ticket cancelled.
     */
    suspend fun discard(ticketId: String)
}
