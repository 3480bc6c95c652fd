package com.gallerio.app.ui.screens

// TEMPORARY scaffold so the whole app compiles while the screens are written. Every declaration
// here is replaced by its real one, and this file is deleted, before the work lands.

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.hilt.navigation.compose.hiltViewModel
import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.Employee
import com.gallerio.app.data.local.InventoryItem
import com.gallerio.app.data.local.ItemSalesSummary
import com.gallerio.app.data.local.KotTicket
import com.gallerio.app.data.local.TableOrderItem
import com.gallerio.app.data.local.BillItem
import com.gallerio.app.ui.viewmodel.DailySales
import com.gallerio.app.ui.viewmodel.ReportType
import com.gallerio.app.ui.viewmodel.ReportsViewModel
import com.gallerio.app.ui.viewmodel.SubscriptionViewModel
import java.text.SimpleDateFormat

// ── Auth, PIN, subscription, bill history ──
@Composable fun SubscriptionScreen(isLockedOut: Boolean, onSignOut: () -> Unit, onNavigateBack: () -> Unit = {}, viewModel: SubscriptionViewModel = hiltViewModel()) { Text("SubscriptionScreen") }
@Composable fun BillHistoryScreen(onBack: () -> Unit) { Text("BillHistoryScreen") }
@Composable internal fun BillHistoryRow(bill: Bill, employeeName: String?, expanded: Boolean, items: List<BillItem>, onToggle: () -> Unit, onReprintKot: () -> Unit, onReprintBill: () -> Unit, onVoid: (String?) -> Unit, onVoidAck: () -> Unit) {}

// ── Billing, tables ──
@Composable fun BillingScreen(showSearch: Boolean = false, onSearchDismiss: () -> Unit = {}) { Text("BillingScreen") }
@Composable fun TablesScreen() { Text("TablesScreen") }
@Composable internal fun OrderLineCard(item: TableOrderItem, currencySymbol: String, onIncrement: () -> Unit, onDecrement: () -> Unit, splitMode: Boolean, selected: Boolean, onToggleSelect: () -> Unit) {}

// ── Settings, reports ──
@Composable fun SettingsScreen(role: String, onManageSubscription: () -> Unit, onGenerateLicenseKey: () -> Unit, onSignOut: () -> Unit) { Text("SettingsScreen") }
@Composable internal fun ResetModeItemText(label: String) {}
internal fun ResetModeItemClick(mode: String, billNumberResetMode: MutableState<String>, saved: MutableState<Boolean>, resetModeMenuExpanded: MutableState<Boolean>): () -> Unit = {}
@Composable fun ReportsScreen(onBack: () -> Unit) { Text("ReportsScreen") }
@Composable internal fun ReportsHeader(hasKotTrackingAccess: State<Boolean>, reportType: State<ReportType>, viewModel: ReportsViewModel) {}
@Composable internal fun ReportsDateFilter(startDate: State<Long>, viewModel: ReportsViewModel, endDate: State<Long>, context: Context, dateLabelFormat: SimpleDateFormat) {}
@Composable internal fun ReportsEmployeeFilter(employees: State<List<Employee>>, selectedEmployeeId: State<String?>, viewModel: ReportsViewModel) {}
@Composable internal fun ReportsTotals(totalSales: State<Double>, totalBillCount: State<Int>) {}
@Composable internal fun SalesByDayEmptyState() {}
@Composable internal fun DailySalesRow(sale: DailySales) {}
@Composable internal fun ItemWiseSalesEmptyState() {}
@Composable internal fun ItemSalesRow(summary: ItemSalesSummary) {}
@Composable internal fun ClosingStockEmptyState() {}
@Composable internal fun ClosingStockRow(item: InventoryItem) {}
@Composable internal fun KotTrackingPickerCard() {}
@Composable internal fun KotTrackingEmptyState() {}
@Composable internal fun KotTrackingBillRow(bill: Bill, viewModel: ReportsViewModel) {}
@Composable internal fun KotTrackingBillDetailCard(bill: Bill, viewModel: ReportsViewModel) {}
@Composable internal fun KotTrackingTicketsEmptyState() {}
@Composable internal fun KotTicketRow(ticket: KotTicket) {}
@Composable internal fun BillPickerRow(bill: Bill, onClick: () -> Unit) {}
internal fun BillPickerClick(viewModel: ReportsViewModel, bill: Bill): () -> Unit = {}
@Composable internal fun ReportTypeDropdown(selected: ReportType, options: List<ReportType>, onSelect: (ReportType) -> Unit) {}
internal fun exportReport(context: Context, type: ReportType, dailySales: List<DailySales>, itemSales: List<ItemSalesSummary>, closingStock: List<InventoryItem>, kotTickets: List<KotTicket>, share: Boolean) {}
internal fun com.gallerio.app.ui.viewmodel.HomeViewModel.openVerifyAdminDialog() {}
