package com.gallerio.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.gallerio.app.data.local.InventoryItem
import com.gallerio.app.data.local.Supplier
import com.gallerio.app.ui.viewmodel.InventoryItemViewModel
import com.gallerio.app.ui.viewmodel.SupplierViewModel
import java.text.SimpleDateFormat
import java.util.Locale

/** Date and time of invoices and kitchen issues in the Stock lists, and of bills in Bill history. */
internal val dateFormat = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault())

/** Stock tab (and the whole app for an accountant): raw materials, suppliers, invoices, issues. */
@Composable
fun InventoryScreen() {
    var tab by remember { mutableStateOf(InventoryTab.ITEMS) }
    Column(Modifier.fillMaxSize()) {
        ScrollableTabRow(selectedTabIndex = tab.ordinal, edgePadding = 0.dp) {
            InventoryTab.entries.forEach { t ->
                Tab(selected = t == tab, onClick = { tab = t }, text = { Text(t.label) })
            }
        }
        when (tab) {
            InventoryTab.ITEMS -> RawMaterialsTab()
            InventoryTab.SUPPLIERS -> SuppliersTab()
            InventoryTab.INVOICES -> PurchaseInvoicesTab()
            InventoryTab.ISSUES -> KitchenIssuesTab()
        }
    }
}

/** A Stock sub-tab: a list under an optional error line, and an add button. */
@Composable
internal fun StockTabScaffold(addLabel: String, onAdd: () -> Unit, message: String?, content: LazyListScope.() -> Unit) {
    Scaffold(
        contentWindowInsets = WindowInsets(0),
        floatingActionButton = { FloatingActionButton(onClick = onAdd) { Icon(Icons.Default.Add, addLabel) } },
    ) { padding ->
        // The bottom padding lets the last row scroll clear of the add button.
        LazyColumn(Modifier.fillMaxSize().padding(padding), contentPadding = PaddingValues(bottom = 88.dp)) {
            message?.let { item { Text(it, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error) } }
            content()
        }
    }
}

@Composable
private fun RawMaterialsTab(viewModel: InventoryItemViewModel = hiltViewModel()) {
    val items by viewModel.items.collectAsState()
    var showAdd by remember { mutableStateOf(false) }
    var editing by remember { mutableStateOf<InventoryItem?>(null) }

    StockTabScaffold("Add raw material", onAdd = { showAdd = true }, message = null) {
        items(items, key = { it.id }) { item ->
            ListItem(
                headlineContent = { Text(item.name) },
                supportingContent = {
                    Text("Stock ${item.currentStock} ${item.unit}  •  Reorder at ${item.reorderLevel}  •  Cost ${"%.2f".format(item.costPrice)}")
                },
                modifier = Modifier.clickable { editing = item },
            )
        }
    }
    if (showAdd) {
        RawMaterialDialog("New Raw Material", null, onDismiss = { showAdd = false }) { name, unit, reorder, cost, category, onResult ->
            viewModel.addItem(name, unit, reorder, cost, category, onResult)
        }
    }
    editing?.let { item ->
        RawMaterialDialog("Edit Raw Material", item, onDismiss = { editing = null }) { name, unit, reorder, cost, category, onResult ->
            viewModel.updateItem(item, name, unit, reorder, cost, category, onResult)
        }
    }
}

@Composable
private fun RawMaterialDialog(
    title: String,
    item: InventoryItem?,
    onDismiss: () -> Unit,
    onSave: (name: String, unit: String, reorderLevel: Double, costPrice: Double, category: String?, onResult: (String?) -> Unit) -> Unit,
) {
    var name by remember { mutableStateOf(item?.name.orEmpty()) }
    var unit by remember { mutableStateOf(item?.unit.orEmpty()) }
    var reorder by remember { mutableStateOf(item?.reorderLevel?.toString().orEmpty()) }
    var cost by remember { mutableStateOf(item?.costPrice?.toString().orEmpty()) }
    var category by remember { mutableStateOf(item?.category.orEmpty()) }
    FormDialog(
        title, onDismiss,
        onSave = { onResult -> onSave(name, unit, reorder.toDoubleOrNull() ?: 0.0, cost.toDoubleOrNull() ?: 0.0, category, onResult) },
    ) {
        FormField(name, { name = it }, "Name")
        FormField(unit, { unit = it }, "Unit")
        FormField(reorder, { reorder = it }, "Reorder level", number = true)
        FormField(cost, { cost = it }, "Cost price", number = true)
        FormField(category, { category = it }, "Category")
    }
}

@Composable
private fun SuppliersTab(viewModel: SupplierViewModel = hiltViewModel()) {
    val suppliers by viewModel.suppliers.collectAsState()
    var showAdd by remember { mutableStateOf(false) }
    var editing by remember { mutableStateOf<Supplier?>(null) }
    var paying by remember { mutableStateOf<Supplier?>(null) }

    StockTabScaffold("Add supplier", onAdd = { showAdd = true }, message = null) {
        items(suppliers, key = { it.id }) { supplier ->
            val balance by remember(supplier.id) { viewModel.balance(supplier.id) }.collectAsState(0.0)
            ListItem(
                headlineContent = { Text(supplier.name) },
                supportingContent = { Text(listOfNotNull(supplier.phone, "Balance ${"%.2f".format(balance)}").joinToString("  •  ")) },
                trailingContent = { TextButton(onClick = { paying = supplier }) { Text("Pay") } },
                modifier = Modifier.clickable { editing = supplier },
            )
        }
    }
    if (showAdd) {
        SupplierDialog("New Supplier", null, onDismiss = { showAdd = false }) { name, phone, address, gstin, notes, onResult ->
            viewModel.addSupplier(name, phone, address, gstin, notes, onResult)
        }
    }
    editing?.let { supplier ->
        SupplierDialog("Edit Supplier", supplier, onDismiss = { editing = null }) { name, phone, address, gstin, notes, onResult ->
            viewModel.updateSupplier(supplier, name, phone, address, gstin, notes, onResult)
        }
    }
    paying?.let { supplier ->
        var amount by remember { mutableStateOf("") }
        var mode by remember { mutableStateOf("CASH") }
        var notes by remember { mutableStateOf("") }
            FormDialog(
            "Pay ${supplier.name}", onDismiss = { paying = null },
            onSave = { onResult -> viewModel.recordPayment(supplier.id, null, amount.toDoubleOrNull() ?: 0.0, mode, notes, onResult) },
        ) {
            FormField(amount, { amount = it }, "Amount", number = true)
            FormField(mode, { mode = it }, "Mode")
            FormField(notes, { notes = it }, "Notes")
        }
    }
}

@Composable
private fun SupplierDialog(
    title: String,
    supplier: Supplier?,
    onDismiss: () -> Unit,
    onSave: (name: String, phone: String?, address: String?, gstin: String?, notes: String?, onResult: (String?) -> Unit) -> Unit,
) {
    var name by remember { mutableStateOf(supplier?.name.orEmpty()) }
    var phone by remember { mutableStateOf(supplier?.phone.orEmpty()) }
    var address by remember { mutableStateOf(supplier?.address.orEmpty()) }
    var gstin by remember { mutableStateOf(supplier?.gstin.orEmpty()) }
    var notes by remember { mutableStateOf(supplier?.notes.orEmpty()) }
    FormDialog(
        title, onDismiss,
        onSave = { onResult -> onSave(name, phone, address, gstin, notes, onResult) },
    ) {
        FormField(name, { name = it }, "Name")
        FormField(phone, { phone = it }, "Phone")
        FormField(address, { address = it }, "Address")
        FormField(gstin, { gstin = it }, "GSTIN")
        FormField(notes, { notes = it }, "Notes")
    }
}
