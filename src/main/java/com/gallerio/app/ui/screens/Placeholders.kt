package com.gallerio.app.ui.screens

// TEMPORARY scaffold so the whole app compiles while the screens are written. Every declaration
// here is replaced by its real one, and this file is deleted, before the work lands.

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.hilt.navigation.compose.hiltViewModel
import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.Employee
import com.gallerio.app.data.local.InventoryItem
import com.gallerio.app.data.local.MenuItem
import com.gallerio.app.data.local.TableOrderItem
import com.gallerio.app.data.local.BillItem
import com.gallerio.app.ui.viewmodel.EmployeeViewModel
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

// ── Menu, team, stock ──
@Composable fun MenuManagementScreen() { Text("MenuManagementScreen") }
@Composable internal fun MenuItemRow(item: MenuItem, currencySymbol: String, onToggleAvailability: (Boolean) -> Unit, onEdit: () -> Unit) {}
@Composable fun InventoryScreen() { Text("InventoryScreen") }
internal val ItemSearchKey: ((InventoryItem) -> Any)? = null
internal val dateFormat = SimpleDateFormat("dd MMM yyyy", java.util.Locale.getDefault())
internal fun LazyListScope.employeeListItems(employees: List<Employee>, removedEmployees: List<Employee>, editError: String?, onEdit: (Employee) -> Unit, onRemove: (Employee) -> Unit, showRemoved: Boolean, onToggleRemoved: (Boolean) -> Unit, vm: EmployeeViewModel) {}
@Composable internal fun rememberFocusedState(): State<Boolean> = remember { mutableStateOf(false) }
@Composable internal fun roundedFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors()
internal fun Modifier.dropdownHoverBorder(isFocused: Boolean, color: Color, shape: Shape): Modifier = this
@Composable internal fun RemovedEmployeesHeader(showRemoved: MutableState<Boolean>, removedEmployees: State<List<Employee>>) {}
internal fun EmployeeViewModel.removeEmployee(employee: Employee) = deactivateEmployee(employee.id)

// ── Settings, reports ──
internal fun com.gallerio.app.ui.viewmodel.HomeViewModel.openVerifyAdminDialog() {}
