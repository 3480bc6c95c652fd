/*
 * Builds the Tables tab: a grid of dining tables and, once a table is opened, that table's order
 * screen with menu picking, an order view, and dialogs for split, merge, cancel and settle.
 * TablesScreen holds the selected order in a MutableState; the grid sets it when a table opens,
 * and the order screen clears it on back or replaces it after a merge or split. All data arrives
 * as TableManagementViewModel flows collected into state, and every change goes back as a view
 * model call, often with a completion callback. Each dialog is driven by a boolean state local to
 * its screen, and captain mode hides table admin, settling, merging, splitting and cancelling.
 */
package com.gallerio.app.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.gallerio.app.data.local.DiningTable
import com.gallerio.app.data.local.TableOrder
import com.gallerio.app.ui.viewmodel.CaptainPairingViewModel
import com.gallerio.app.ui.viewmodel.TableManagementViewModel

/** The Tables tab: the table grid, and the order screen of the table opened from it. */
@Composable
fun TablesScreen(
    viewModel: TableManagementViewModel = hiltViewModel(),
    pairingViewModel: CaptainPairingViewModel = hiltViewModel(),
) {
    // A device paired to a LAN server is a captain: its data source has no table admin, settling,
    // merging, splitting or cancelling, so those actions are hidden.
    val captainMode by pairingViewModel.isPaired.collectAsState()
    val tables by viewModel.tables.collectAsState()
    val settings by viewModel.settings.collectAsState()
    // Passed on as a State object rather than read here, so only the children that read its value
    // recompose when the message changes.
    val lastMessage = viewModel.lastMessage.collectAsState()
    val showKotFallbackReminder by viewModel.showKotFallbackReminder.collectAsState()
    // Null shows the grid; any order shows that order's screen.
    val selectedOrder = remember { mutableStateOf<TableOrder?>(null) }
    // The rupee sign is used until settings have loaded.
    val currency = settings?.currencySymbol ?: "₹"

    // Read once, so the branch test and the key below see the same order.
    val order = selectedOrder.value
    if (order == null) {
        // The grid reports the order it opened through UpdateSelectedOrder wrapped around
        // selectedOrder.
        TableGrid(viewModel, tables, captainMode, lastMessage, UpdateSelectedOrder(selectedOrder))
    } else {
        // Keyed by order, so split mode, selections and dialogs start afresh on another order.
        key(order.id) {
            // A missing tax rate counts as 0.0, so the total equals the subtotal until settings
            // load; onBack returns to the grid by clearing the selection.
            TableOrderScreen(
                viewModel, order, tables, captainMode, currency, settings?.taxRatePercent ?: 0.0, lastMessage,
                onBack = { selectedOrder.value = null }, onOpenOrder = UpdateSelectedOrder(selectedOrder),
            )
        }
    }
    // Shown over whichever branch is on screen, since it sits outside the if/else.
    if (showKotFallbackReminder) KotFallbackReminderDialog(viewModel::dismissKotFallbackReminder)
}

/**
 * Grid of all tables with an occupied or free label, plus the add, edit and remove dialogs;
 * opening a table is delegated to the view model, which hands the resulting order to onOpened.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TableGrid(
    viewModel: TableManagementViewModel,
    tables: List<DiningTable>,
    captainMode: Boolean,
    lastMessage: State<String?>,
    onOpened: (TableOrder) -> Unit,
) {
    // A table counts as occupied when any active order carries its id.
    val activeOrders by viewModel.activeOrders.collectAsState()
    val tablesDisabled by viewModel.tablesDisabled.collectAsState()
    val showAddTable = remember { mutableStateOf(false) }
    // The table whose edit dialog is open, or null when none is.
    var editing by remember { mutableStateOf<DiningTable?>(null) }

    // Restarts whenever the message changes, cancelling the wait still running for the previous
    // message, and does nothing when the message is null.
    LaunchedEffect(lastMessage.value) { if (lastMessage.value != null) clearLastMessageAfterDelay(viewModel, lastMessage) }

    Scaffold(
        topBar = { TopAppBar(title = { Text("Tables") }) },
        floatingActionButton = {
            if (!captainMode && !tablesDisabled) {
                // Adding tables is hidden from captains and while tables are turned off.
                FloatingActionButton(onClick = ShowAddTableDialog(showAddTable)) { Icon(Icons.Default.Add, "Add table") }
            }
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            MessageLine(lastMessage)
            // The disabled check comes first, so existing tables are hidden whenever the setting
            // is off.
            when {
                tablesDisabled -> Text("Tables are turned off in Settings.", Modifier.padding(24.dp))
                tables.isEmpty() -> Text("No tables yet.", Modifier.padding(24.dp))
                else -> LazyVerticalGrid(GridCells.Adaptive(140.dp), contentPadding = PaddingValues(8.dp)) {
                    // Items are keyed with TableIdSelector, so each card keeps its identity when
                    // the list reorders.
                    items(tables, key = TableIdSelector) { table ->
                        val occupied = activeOrders.any { it.tableId == table.id }
                        // The view model decides which order the table maps to and passes it to
                        // onOpened.
                        Card(onClick = { viewModel.openTable(table, onOpened) }, modifier = Modifier.padding(4.dp)) {
                            Row(Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                                Column(Modifier.weight(1f).padding(vertical = 12.dp)) {
                                    Text(table.name, style = MaterialTheme.typography.titleMedium)
                                    Text(if (occupied) "Occupied" else "Free", style = MaterialTheme.typography.bodySmall)
                                }
                                // Captains get no edit button, so they cannot rename or remove
                                // tables.
                                if (!captainMode) {
                                    IconButton(onClick = { editing = table }) { Icon(Icons.Default.Edit, "Edit ${table.name}") }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The dialog closes at once, without waiting for the add to finish.
    if (showAddTable.value) {
        // The current table count goes along as the second argument; with five tables listed it is
        // 5.
        TableNameDialog("New table", "", "Add", onDismiss = { showAddTable.value = false }) { name ->
            viewModel.addTable(name.trim(), tables.size)
            showAddTable.value = false
        }
    }
    // Remove deactivates the table by id and closes the dialog in the same click.
    editing?.let { table ->
        TableNameDialog(
            "Edit table", table.name, "Save", onDismiss = { editing = null },
            onRemove = { viewModel.deactivateTable(table.id); editing = null },
        ) { name ->
            viewModel.updateTable(table.copy(name = name.trim()))
            editing = null
        }
    }
}

/**
 * Shared add/edit dialog; confirm is enabled only for non-blank text, and the remove button
 * appears only when onRemove is given.
 */
@Composable
private fun TableNameDialog(
    title: String,
    initialName: String,
    confirmLabel: String,
    onDismiss: () -> Unit,
    onRemove: (() -> Unit)? = null,
    onConfirm: (String) -> Unit,
) {
    // Seeded once from initialName; later changes to that argument do not reset text the user has
    // typed.
    val name = remember { mutableStateOf(initialName) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            OutlinedTextField(
                value = name.value, onValueChange = TableNameChange(name),
                label = { Text("Table name") }, singleLine = true,
            )
        },
        // A table needs a name.
        confirmButton = {
            TextButton(onClick = TableNameConfirm(onConfirm, name), enabled = name.value.isNotBlank()) { Text(confirmLabel) }
        },
        dismissButton = {
            Row {
                // Only the edit dialog passes onRemove, so only it offers removal.
                onRemove?.let { TextButton(onClick = it) { Text("Remove table") } }
                TextButton(onClick = onDismiss) { Text("Cancel") }
            }
        },
    )
}

/**
 * One open order. It either shows the menu for adding items or the order lines with quantity and
 * split controls, and hosts the merge, split, cancel and settle dialogs; onOpenOrder switches the
 * parent to another order after a merge or split.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TableOrderScreen(
    viewModel: TableManagementViewModel,
    order: TableOrder,
    tables: List<DiningTable>,
    captainMode: Boolean,
    currency: String,
    taxRatePercent: Double,
    lastMessage: State<String?>,
    onBack: () -> Unit,
    onOpenOrder: (TableOrder) -> Unit,
) {
    // Remembered so the flow is created once per order screen; the parent keys this screen by
    // order id, so another order gets a fresh flow.
    val items = remember { viewModel.itemsForOrder(order.id) }.collectAsState(emptyList())
    val categories by viewModel.categories.collectAsState()
    val selectedCategoryId by viewModel.selectedCategoryId.collectAsState()
    val menuItems by viewModel.menuItems.collectAsState()
    val activeOrders by viewModel.activeOrders.collectAsState()
    val splitMode = remember { mutableStateOf(false) }
    // Ids of the lines picked for a split; it starts empty each time the screen is composed for an
    // order.
    val selectedItemIds = remember { mutableStateOf(emptySet<String>()) }
    val showMenu = remember { mutableStateOf(false) }
    val showMergeDialog = remember { mutableStateOf(false) }
    val showDetails = remember { mutableStateOf(false) }
    val showCancelConfirm = remember { mutableStateOf(false) }
    val showSettle = remember { mutableStateOf(false) }
    val showSplitTargetDialog = remember { mutableStateOf(false) }
    // Tax is added on the subtotal: a 200 subtotal at 5% gives 200 + 10 = 210, which money formats
    // with the currency.
    val subtotal = items.value.sumOf { it.lineTotal }
    val total = money(currency, subtotal + subtotal * taxRatePercent / 100)

    // System back returns to the grid instead of leaving the tab.
    BackHandler(onBack = onBack)
    // Same restart-on-change rule as the grid, using the order screen's own clearing helper.
    LaunchedEffect(lastMessage.value) { if (lastMessage.value != null) clearOrderMessageAfterDelay(viewModel) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(order.tableName) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
                actions = {
                    TableOrderTopBarContent(
                        captainMode, splitMode, selectedItemIds, showMenu, showMergeDialog, items, showDetails, showCancelConfirm,
                    )
                },
            )
        },
        bottomBar = {
            Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
                // In split mode the bottom bar holds only the move button, enabled once at least
                // one line is picked.
                if (splitMode.value) {
                    Button(onClick = ShowSplitTargetDialog(showSplitTargetDialog), enabled = selectedItemIds.value.isNotEmpty()) {
                        with(SplitButtonLabel(selectedItemIds.value)) { invoke() }
                    }
                } else {
                    // Send KOT is given onBack, so sending can return to the grid.
                    TextButton(onClick = SendKotAction(viewModel, onBack)) { Text("Send KOT") }
                    TextButton(onClick = RequestCustomerCopyAction(viewModel, order)) { Text("Customer copy") }
                    // Settling is hidden from captains.
                    if (!captainMode) Button(onClick = ShowSettleDialog(showSettle)) { Text("Settle") }
                }
            }
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            MessageLine(lastMessage)
            // The order view and the menu view replace each other in the same area.
            if (showDetails.value) {
                Row(Modifier.padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("Order · $total", Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                    IconButton(onClick = DismissOrderDetails(showDetails)) { Icon(Icons.Default.Close, "Back to menu") }
                }
                // One snapshot of the lines feeds the content and both mappers, so index, key and
                // content type all refer to the same list.
                val lines = items.value
                val content = OrderItemsContent(
                    lines, currency, IncrementOrderItem(viewModel), DecrementOrderItem(viewModel),
                    splitMode.value, selectedItemIds.value, ToggleSelectedItem(selectedItemIds),
                )
                LazyColumn(Modifier.weight(1f)) {
                    items(
                        count = lines.size,
                        key = OrderItemsKeyMapper(OrderDetailsItemKey, lines),
                        contentType = OrderItemsContentTypeMapper(OrderItemsNullContentType, lines),
                    ) { index -> with(content) { invoke(index) } }
                }
            } else {
                // The first callback selects the null category, which clears the category filter.
                CategoryChips(categories, selectedCategoryId, { viewModel.selectCategory(null) }, SelectCategoryAction(viewModel))
                // Each pick builds an AddMenuItemAction for this order and runs it at once.
                MenuPickList(menuItems, currency, Modifier.weight(1f)) { AddMenuItemAction(viewModel, order, it)() }
                TextButton(onClick = { showDetails.value = true }, modifier = Modifier.fillMaxWidth()) {
                    // Counts units, not lines: two lines with quantities 3 and 1 show 4.
                    Text("View order (${items.value.sumOf { it.quantity }}) · $total")
                }
            }
        }
    }

    if (showMergeDialog.value) {
        // After the merge completes, the target order is opened in place of this one.
        val onMerge: (TableOrder) -> Unit = { target -> viewModel.mergeInto(order.id, target.id) { onOpenOrder(target) } }
        TablePickDialog(
            "Merge into", showMergeDialog,
            activeOrders.filter { it.id != order.id }.mapNotNull { target ->
                tables.find { it.id == target.tableId }?.let { it to MergeDialogConfirm(onMerge, target) }
            },
        )
    }
    // Any other table is offered, occupied or free; the selection is read when a table is tapped,
    // not when the dialog opens.
    if (showSplitTargetDialog.value) {
        TablePickDialog(
            "Move to table", showSplitTargetDialog,
            tables.filter { it.id != order.tableId }.map { table ->
                table to { viewModel.splitItems(order.id, selectedItemIds.value.toList(), table, onOpenOrder) }
            },
        )
    }
    // Confirming cancels the order, closes the dialog and returns to the grid via
    // CancelOrderAction.
    if (showCancelConfirm.value) {
        AlertDialog(
            onDismissRequest = { showCancelConfirm.value = false },
            title = { Text("Cancel this order?") },
            text = { Text("The order is dropped without a bill and the table is freed.") },
            confirmButton = { TextButton(onClick = CancelOrderAction(viewModel, order, onBack, showCancelConfirm)) { Text("Cancel order") } },
            dismissButton = { TextButton(onClick = { showCancelConfirm.value = false }) { Text("Keep") } },
        )
    }
    if (showSettle.value) {
        // Remembered only while the dialog is shown, so closing it discards the entered payment.
        val payment = remember { PaymentInput() }
        // Both save actions close the dialog and return to the grid once the view model reports
        // success.
        val onSettled = { showSettle.value = false; onBack() }
        AlertDialog(
            onDismissRequest = { showSettle.value = false },
            title = { Text("Settle ${order.tableName} · $total") },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    // Payment fields appear only when there is something to bill.
                    if (items.value.isEmpty()) Text("No items on this order.") else PaymentFields(payment)
                }
            },
            confirmButton = {
                FlowRow(horizontalArrangement = Arrangement.End) {
                    // An empty order has nothing to bill, so it can only be cleared.
                    if (items.value.isEmpty()) {
                        // The only action for an empty order.
                        TextButton(onClick = ClearTableAction(viewModel, order, onBack, showSettle)) { Text("Clear table") }
                    } else {
                        // Clears the table and skips the bill even when items exist.
                        TextButton(onClick = ClearWithoutBillAction(viewModel, order, onBack, showSettle)) { Text("Clear without bill") }
                        TextButton(onClick = {
                            viewModel.settleOrder(order.id, payment.mode, payment.discountAmount, payment.splits, onSettled)
                        }) { Text("Save bill") }
                        // Also passes the current lines so they can be printed with the bill.
                        TextButton(onClick = {
                            viewModel.settleAndPrintOrder(
                                order.id, items.value, payment.mode, payment.discountAmount, payment.splits, onSettled,
                            )
                        }) { Text("Save & Print") }
                    }
                }
            },
            dismissButton = { TextButton(onClick = { showSettle.value = false }) { Text("Cancel") } },
        )
    }
}

/** The view model's last message, on a coloured line while there is one. */
@Composable
private fun MessageLine(lastMessage: State<String?>) {
    // Nothing is drawn while the message is null.
    if (lastMessage.value != null) {
        Surface(color = MaterialTheme.colorScheme.primaryContainer, modifier = Modifier.fillMaxWidth()) {
            LastMessageText(lastMessage)
        }
    }
}

/** A list of tables to choose from, each with its action. */
@Composable
private fun TablePickDialog(title: String, show: MutableState<Boolean>, choices: List<Pair<DiningTable, () -> Unit>>) {
    // Picking a table runs its action only; closing the dialog is left to that action or to
    // Cancel.
    AlertDialog(
        onDismissRequest = { show.value = false },
        title = { Text(title) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                // Shown when no table qualifies, for example when this order is the only active
                // one in a merge.
                if (choices.isEmpty()) Text("No table to choose.")
                choices.forEach { (table, onPick) ->
                    TextButton(onClick = onPick, modifier = Modifier.fillMaxWidth()) {
                        // TablePickLabel draws the table name across the full button width.
                        with(TablePickLabel(table)) { invoke() }
                    }
                }
            }
        },
        confirmButton = {},
        dismissButton = { TextButton(onClick = { show.value = false }) { Text("Cancel") } },
    )
}
