package com.gallerio.app.data.repository

import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.BillItem
import com.gallerio.app.data.local.ItemSalesSummary
import com.gallerio.app.data.local.PaymentSplit

import kotlinx.coroutines.flow.Flow

/**
 * Discounts enter at two levels: per line through BillLineInput.discountPercent, and bill-wide
 * through discountAmount.
 */
interface BillRepository {
    /**
     * Creates a bill from [lines]. [paymentSplits] and [orderType] are
     * optional and default to null.
     */
    suspend fun createBill(
        employeeId: String?,
        lines: List<BillLineInput>,
        taxRatePercent: Double,
        discountAmount: Double,
        paymentMode: String,
        paymentSplits: List<PaymentSplit>? = null,
        orderType: String? = null
    ): Bill

    /**
     * Most recent bills, at most [limit] of them; 50 when not given.
     */
    fun observeRecent(limit: Int = 50): Flow<List<Bill>>

    /** Items for a single bill. */
    fun observeItems(billId: String): Flow<List<BillItem>>

    /**
     * Bills between [startMillis] and [endMillis], optionally narrowed to
     * one employee's bills via [employeeId].
     */
    fun observeInRange(startMillis: Long, endMillis: Long, employeeId: String?): Flow<List<Bill>>

    /**
     * Item-level sales aggregated for a time window, optionally narrowed to
     * one employee.
     */
    fun observeItemSales(
        startMillis: Long,
        endMillis: Long,
        employeeId: String?
    ): Flow<List<ItemSalesSummary>>

    /** Voids the bill, recording who voided it and why. */
    suspend fun voidBill(id: String, employeeId: String?, employeeName: String?, reason: String?)

    /** Count of voided bills not yet acknowledged. */
    fun observeUnacknowledgedVoidCount(): Flow<Int>

    /**
     * Acknowledges the void on bill [id], the counterpart of observeUnacknowledgedVoidCount.
     */
    suspend fun acknowledgeVoid(id: String)
}
