/*
 * Edits the menu: categories shown as selectable chips, the items of the chosen category, and
 * dialogs to add, rename and delete categories and to add and edit items. MenuManagementScreen
 * collects categories, the selected category id, items and the currency symbol from the view
 * model. It keeps which dialog is open in remembered state; each dialog is drawn after the
 * scaffold while its state is set and clears that state on dismiss. MenuItemRow draws one item,
 * and NameDialog takes a single name. MenuItemDialog gathers an item's fields for the view model's
 * add or update call.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.gallerio.app.data.local.Category
import com.gallerio.app.data.local.MenuItem
import com.gallerio.app.ui.viewmodel.MenuManagementViewModel

/** Menu tab: categories as chips, the selected category's items, and their dialogs. */
@Composable
fun MenuManagementScreen(viewModel: MenuManagementViewModel = hiltViewModel()) {
    val categories by viewModel.categories.collectAsState()
    val selectedCategoryId by viewModel.selectedCategoryId.collectAsState()
    // items and currencySymbol are kept as State objects and passed as such to the LazyColumn
    // content builder. So is editingItem, which holds the item whose edit dialog is open.
    val items = viewModel.items.collectAsState()
    val currencySymbol = viewModel.currencySymbol.collectAsState()
    val editingItem = remember { mutableStateOf<MenuItem?>(null) }
    var showAddCategory by remember { mutableStateOf(false) }
    var showAddItem by remember { mutableStateOf(false) }
    var renaming by remember { mutableStateOf<Category?>(null) }
    var deleting by remember { mutableStateOf<Category?>(null) }
    // selected is null when no id is selected or when the id matches none of the collected
    // categories. The add-item button, the category header and the add-item dialog all depend on
    // it.
    val selected = categories.firstOrNull { it.id == selectedCategoryId }

    Scaffold(
        contentWindowInsets = WindowInsets(0),
        floatingActionButton = {
            if (selected != null) FloatingActionButton(onClick = { showAddItem = true }) { Icon(Icons.Default.Add, "Add item") }
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            Row(Modifier.padding(start = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Tapping a chip only informs the view model. The highlight moves once
                // selectedCategoryId emits the new id.
                ChoiceChips(categories, selected = { it.id == selectedCategoryId }, label = { it.name }, Modifier.weight(1f)) { viewModel.selectCategory(it.id) }
                IconButton(onClick = { showAddCategory = true }) { Icon(Icons.Default.Add, "Add category") }
            }
            // With nothing selected, the message tells an empty category list apart from a list
            // where no category is picked.
            if (selected == null) {
                Text(
                    if (categories.isEmpty()) "No categories yet. Tap + to add one." else "Pick a category.",
                    Modifier.padding(16.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            } else {
                Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(selected.name, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                    // renaming and deleting hold the category a dialog acts on, and a non-null
                    // value shows that dialog.
                    IconButton(onClick = { renaming = selected }) { Icon(Icons.Default.Edit, "Rename category") }
                    IconButton(onClick = { deleting = selected }) { Icon(Icons.Default.Delete, "Delete category") }
                }
                LazyColumn(Modifier.fillMaxSize(), content = LazyMenuItemsBuilder(items, currencySymbol, viewModel, editingItem))
            }
        }
    }

    if (showAddCategory) {
        // The entered name goes to addCategory. showAddCategory is set back to false only in the
        // dialog's onDismiss.
        NameDialog("New Category", "", onDismiss = { showAddCategory = false }) { viewModel.addCategory(it) }
    }
    renaming?.let { cat ->
        NameDialog("Rename Category", cat.name, onDismiss = { renaming = null }) { viewModel.renameCategory(cat, it) }
    }
    // Delete calls deleteCategory and closes the dialog at once, without waiting for any result.
    deleting?.let { cat ->
        AlertDialog(
            onDismissRequest = { deleting = null },
            confirmButton = { TextButton(onClick = { viewModel.deleteCategory(cat); deleting = null }) { Text("Delete") } },
            dismissButton = { TextButton(onClick = { deleting = null }) { Text("Cancel") } },
            title = { Text("Delete ${cat.name}?") },
            text = { Text("The category leaves the menu.") },
        )
    }
    // selected is checked again because it can become null after the FAB set showAddItem, while
    // the flag stays true. A new item starts in the selected category, but the dialog lets the
    // user pick another.
    if (showAddItem && selected != null) {
        MenuItemDialog("New Item", null, selected.id, categories, onDismiss = { showAddItem = false }) { name, price, categoryId, addToInventory, discount ->
            viewModel.addItem(categoryId, name, price, addToInventory, discount)
        }
    }
    // Editing starts from the item's own category. The callback hands updateItem the original item
    // together with the new values.
    editingItem.value?.let { item ->
        MenuItemDialog("Edit Item", item, item.categoryId, categories, onDismiss = { editingItem.value = null }) { name, price, categoryId, addToInventory, discount ->
            viewModel.updateItem(item, name, price, categoryId, addToInventory, discount)
        }
    }
}

/** One menu item: name, price (and discount), the availability switch and an edit button. */
@Composable
internal fun MenuItemRow(item: MenuItem, currencySymbol: String, onToggleAvailability: (Boolean) -> Unit, onEdit: () -> Unit) {
    ListItem(
        headlineContent = { Text(item.name) },
        supportingContent = {
            Text("$currencySymbol${"%.2f".format(item.price)}" + if (item.discountPercent > 0) "  •  ${item.discountPercent}% off" else "")
        },
        trailingContent = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The switch shows item.isAvailable and only reports the new value. It flips on
                // screen once the caller supplies an updated item.
                Switch(checked = item.isAvailable, onCheckedChange = onToggleAvailability)
                IconButton(onClick = onEdit) { Icon(Icons.Default.Edit, "Edit ${item.name}") }
            }
        },
    )
}

@Composable
private fun NameDialog(title: String, initialName: String, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    var name by remember { mutableStateOf(initialName) }
    // Confirm is disabled while the name is blank. Saving passes the name to onConfirm and then
    // reports success right away with onResult(null).
    FormDialog(title, onDismiss, onSave = { onResult -> onConfirm(name); onResult(null) }, confirmEnabled = name.isNotBlank()) {
        FormField(name, { name = it }, "Name")
    }
}

/**
 * Add (item null) or edit a menu item. "Track in stock" is offered only while the item has no
 * linked inventory item: the view model keeps an existing link.
 */
@Composable
private fun MenuItemDialog(
    title: String,
    item: MenuItem?,
    initialCategoryId: String,
    categories: List<Category>,
    onDismiss: () -> Unit,
    onConfirm: (name: String, price: Double, categoryId: String, addToInventory: Boolean, discountPercent: Double) -> Unit,
) {
    // The fields start from the edited item, or empty for a new item. The discount starts blank
    // unless the item's discount is above 0, so a 0 discount shows as an empty field.
    var name by remember { mutableStateOf(item?.name.orEmpty()) }
    var price by remember { mutableStateOf(item?.price?.toString().orEmpty()) }
    var discount by remember { mutableStateOf(item?.discountPercent?.takeIf { it > 0 }?.toString().orEmpty()) }
    var categoryId by remember { mutableStateOf(initialCategoryId) }
    // addToInventory starts false every time the dialog opens.
    var addToInventory by remember { mutableStateOf(false) }
    // priceValue is null for text that is not a number, e.g. "" or "4,50". That keeps confirm
    // disabled.
    val priceValue = price.toDoubleOrNull()

    FormDialog(
        title, onDismiss,
        onSave = { onResult ->
            onConfirm(name, priceValue ?: 0.0, categoryId, addToInventory, discount.toDoubleOrNull() ?: 0.0)
            onResult(null)
        },
        confirmEnabled = name.isNotBlank() && priceValue != null,
    ) {
        FormField(name, { name = it }, "Name")
        FormField(price, { price = it }, "Price", number = true)
        FormField(discount, { discount = it }, "Discount %", number = true)
        // categoryId starts at initialCategoryId; picking another chip moves the item to that
        // category.
        ChoiceChips(categories, selected = { it.id == categoryId }, label = { it.name }) { categoryId = it.id }
        // The checkbox appears for a new item and for an item with no linked inventory item.
        // Otherwise addToInventory stays false.
        if (item?.linkedInventoryItemId == null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(addToInventory, { addToInventory = it })
                Text("Track in stock")
            }
        }
    }
}
