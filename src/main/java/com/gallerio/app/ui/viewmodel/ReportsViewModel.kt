/*
 * Serves report data for a chosen date range and optional employee filter. The start date, end
 * date and employee id are combined into one filter flow, and each change to it restarts the
 * repository queries for bills and item sales. Daily groupings, the sales total and the bill count
 * are all computed from the bills flow. A separate bill selection drives the KOT ticket list.
 * Every exposed StateFlow keeps its upstream running for five seconds after the last collector
 * leaves.
 */
package com.gallerio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.Employee
import com.gallerio.app.data.local.InventoryItem
import com.gallerio.app.data.local.ItemSalesSummary
import com.gallerio.app.data.local.KotTicket
import com.gallerio.app.data.repository.BillRepository
import com.gallerio.app.data.repository.EmployeeRepository
import com.gallerio.app.data.repository.InventoryItemRepository
import com.gallerio.app.data.repository.KotTicketRepository
import com.gallerio.app.data.repository.TableOrderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
@OptIn(ExperimentalCoroutinesApi::class)
class ReportsViewModel @Inject constructor(
    private val billRepository: BillRepository,
    employeeRepository: EmployeeRepository,
    inventoryItemRepository: InventoryItemRepository,
    private val kotTicketRepository: KotTicketRepository,
    private val tableOrderRepository: TableOrderRepository
) : ViewModel() {
    /**
     * Starts empty and fills once the repository emits. The five-second grace period keeps the
     * query alive through a short gap in collection, such as a configuration change.
     */
    val employees: StateFlow<List<Employee>> = employeeRepository.observeAll()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    private val _reportType = MutableStateFlow(ReportType.SALES_BY_DAY)
    val reportType: StateFlow<ReportType> = _reportType.asStateFlow()

    val closingStock: StateFlow<List<InventoryItem>> = inventoryItemRepository.observeAll()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val _selectedEmployeeId = MutableStateFlow<String?>(null)
    val selectedEmployeeId: StateFlow<String?> = _selectedEmployeeId.asStateFlow()
    /**
     * The default range covers seven calendar days including today. For example, if today is the
     * 10th, the range runs from the 4th at 00:00 to the 10th at 23:59:59.999. The end is computed
     * once, at construction.
     */
    private val _startDate = MutableStateFlow(startOfDay(daysAgo(6)))
    val startDate: StateFlow<Long> = _startDate.asStateFlow()
    private val _endDate = MutableStateFlow(endOfDay(System.currentTimeMillis()))
    val endDate: StateFlow<Long> = _endDate.asStateFlow()
    /**
     * All three sources have initial values, so this emits immediately and then again whenever any
     * one of them changes.
     */
    private val filters: Flow<Triple<Long, Long, String?>> = combine(
        _startDate, _endDate, _selectedEmployeeId
    ) { startDate, endDate, employeeId -> Triple(startDate, endDate, employeeId) }
    /**
     * flatMapLatest cancels the previous range query as soon as any filter changes, so results
     * from an old range never reach this flow.
     */
    val bills: StateFlow<List<Bill>> = filters.flatMapLatest { (startDate, endDate, employeeId) ->
        billRepository.observeInRange(startDate, endDate, employeeId)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    private val _selectedBillId = MutableStateFlow<String?>(null)
    val selectedBillId: StateFlow<String?> = _selectedBillId.asStateFlow()
    /**
     * A null selection yields an empty list without querying. Otherwise the bill's table order id,
     * or null if no order is found, is passed along with the bill id.
     */
    val kotTicketsForSelectedBill: StateFlow<List<KotTicket>> = _selectedBillId.flatMapLatest { billId ->
        if (billId == null) flowOf(emptyList())
        else tableOrderRepository.getByBillId(billId).let { order ->
            kotTicketRepository.observeForBill(billId, order?.id)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val itemSales: StateFlow<List<ItemSalesSummary>> = filters.flatMapLatest { (startDate, endDate, employeeId) ->
        billRepository.observeItemSales(startDate, endDate, employeeId)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Recomputed on every bills emission. Until the first query result arrives, these derived
     * values stay at their empty or zero defaults.
     */
    val dailySales: StateFlow<List<DailySales>> = bills.map { bills -> groupByDay(bills) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val totalSales: StateFlow<Double> = bills.map { bills -> bills.sumOf { it.totalAmount } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0.0)
    val totalBillCount: StateFlow<Int> = bills.map { it.size }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * Clearing the bill selection here also empties kotTicketsForSelectedBill when the report
     * changes.
     */
    fun selectReportType(type: ReportType) {
        _reportType.value = type
        _selectedBillId.value = null
    }

    fun selectBillForKotTracking(billId: String?) {
        _selectedBillId.value = billId
    }

    /**
     * Both bounds are snapped to whole local days. Nothing checks that endMillis falls after
     * startMillis.
     */
    fun setDateRange(startMillis: Long, endMillis: Long) {
        _startDate.value = startOfDay(startMillis)
        _endDate.value = endOfDay(endMillis)
    }

    fun selectEmployee(employeeId: String?) {
        _selectedEmployeeId.value = employeeId
    }

    /**
     * Bills are keyed by local midnight and sorted newest first. For example, bills on the 10th at
     * 09:00 and 21:00 plus one on the 9th produce two entries: the 10th with a count of 2, then
     * the 9th with a count of 1.
     */
    private fun groupByDay(bills: List<Bill>): List<DailySales> {
        val formatter = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        return bills.groupBy { startOfDay(it.createdAt) }
            .toSortedMap(compareByDescending { it })
            .map { (startOfDay, dayBills) ->
                DailySales(
                    dateLabel = formatter.format(Date(startOfDay)),
                    totalAmount = dayBills.sumOf { it.totalAmount },
                    billCount = dayBills.size
                )
            }
    }
}

/** Midnight at the start of [millis]'s day, in the device's time zone. */
internal fun startOfDay(millis: Long): Long = Calendar.getInstance().apply {
    // Setting HOUR_OF_DAY rather than HOUR sends afternoon times to midnight instead of noon,
    // while the date fields stay unchanged.
    timeInMillis = millis
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.timeInMillis

/** The last millisecond of [millis]'s day. */
internal fun endOfDay(millis: Long): Long =
    Calendar.getInstance().apply { timeInMillis = startOfDay(millis); add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis - 1

/** This moment [days] calendar days back. */
internal fun daysAgo(days: Int): Long =
    Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -days) }.timeInMillis
