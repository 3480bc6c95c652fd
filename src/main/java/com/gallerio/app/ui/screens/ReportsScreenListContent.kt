/*
 * Builds the reports list by reading Compose State holders when invoked and emitting a header,
 * optional filters and totals, then the rows of one report type into a LazyListScope. The class is
 * itself the list-builder function, so each call of invoke rebuilds the items from the current
 * state values. The view model is handed to the header, the filters and the KOT tracking items,
 * while plain rows get only their data object.
 */
package com.gallerio.app.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.Employee
import com.gallerio.app.data.local.InventoryItem
import com.gallerio.app.data.local.ItemSalesSummary
import com.gallerio.app.data.local.KotTicket
import com.gallerio.app.ui.viewmodel.DailySales
import com.gallerio.app.ui.viewmodel.ReportType
import com.gallerio.app.ui.viewmodel.ReportsViewModel
import java.text.SimpleDateFormat

// Fills the reports LazyColumn with the filters, totals and rows of the selected report type.
class ReportsScreenListContent(
    private val hasKotTrackingAccess: State<Boolean>,
    private val reportType: State<ReportType>,
    private val viewModel: ReportsViewModel,
    private val startDate: State<Long>,
    private val endDate: State<Long>,
    private val context: Context,
    private val dateLabelFormat: SimpleDateFormat,
    private val employees: State<List<Employee>>,
    private val selectedEmployeeId: State<String?>,
    private val totalSales: State<Double>,
    private val totalBillCount: State<Int>,
    private val dailySales: State<List<DailySales>>,
    private val itemSales: State<List<ItemSalesSummary>>,
    private val closingStock: State<List<InventoryItem>>,
    private val bills: State<List<Bill>>,
    private val selectedBillId: State<String?>,
    private val kotTickets: State<List<KotTicket>>
) : Function1<LazyListScope, Unit> {
    /**
     * Every State value is read here rather than inside the item composables, so which items exist
     * follows the values at the moment the list content is built.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item {
            ReportsHeader(hasKotTrackingAccess = hasKotTrackingAccess, reportType = reportType, viewModel = viewModel)
        }
        // Closing stock skips the date range, employee filter and totals, so that report shows
        // only the header and its stock rows.
        if (reportType.value != ReportType.CLOSING_STOCK) {
            scope.item { ReportsDateFilter(startDate = startDate, viewModel = viewModel, endDate = endDate, context = context, dateLabelFormat = dateLabelFormat) }
            scope.item { ReportsEmployeeFilter(employees = employees, selectedEmployeeId = selectedEmployeeId, viewModel = viewModel) }
            scope.item { ReportsTotals(totalSales = totalSales, totalBillCount = totalBillCount) }
        }
        // Report types not listed here fall to else and add nothing past the header, filters and
        // totals.
        when (reportType.value) {
            ReportType.SALES_BY_DAY -> {
                // An empty list yields a single placeholder item instead of zero rows, so the
                // screen is never blank under the totals.
                if (dailySales.value.isEmpty()) {
                    scope.item { SalesByDayEmptyState() }
                } else {
                    val items = dailySales.value
                    scope.items(items) { sale -> DailySalesRow(sale) }
                }
            }
            ReportType.ITEM_WISE_SALES -> {
                if (itemSales.value.isEmpty()) {
                    scope.item { ItemWiseSalesEmptyState() }
                } else {
                    val items = itemSales.value
                    scope.items(items) { summary -> ItemSalesRow(summary) }
                }
            }
            ReportType.CLOSING_STOCK -> {
                if (closingStock.value.isEmpty()) {
                    scope.item { ClosingStockEmptyState() }
                } else {
                    val items = closingStock.value
                    scope.items(items) { stockItem -> ClosingStockRow(stockItem) }
                }
            }
            ReportType.KOT_TRACKING -> {
                // A null selected id, or one matching no loaded bill, gives null, so a bill that
                // drops out of the list sends the screen back to the picker view.
                val selectedBill = bills.value.firstOrNull { it.id == selectedBillId.value }
                if (selectedBill == null) {
                    scope.item { KotTrackingPickerCard() }
                    if (bills.value.isEmpty()) {
                        scope.item { KotTrackingEmptyState() }
                    } else {
                        val items = bills.value
                        // Rows are keyed by bill id to keep item identity stable when the list
                        // changes; ids must be unique, as LazyColumn rejects duplicate keys.
                        scope.items(items, key = { it.id }) { bill -> KotTrackingBillRow(bill = bill, viewModel = viewModel) }
                    }
                } else {
                    // Once a bill is chosen, its detail card replaces the picker and the bill
                    // list, followed by the KOT tickets.
                    scope.item { KotTrackingBillDetailCard(bill = selectedBill, viewModel = viewModel) }
                    if (kotTickets.value.isEmpty()) {
                        scope.item { KotTrackingTicketsEmptyState() }
                    } else {
                        val items = kotTickets.value
                        // Tickets are keyed by their own id, which likewise must be unique within
                        // the list.
                        scope.items(items, key = { it.id }) { ticket -> KotTicketRow(ticket) }
                    }
                }
            }
            else -> Unit
        }
    }
}
