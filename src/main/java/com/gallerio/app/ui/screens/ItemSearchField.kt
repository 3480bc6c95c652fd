package com.gallerio.app.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gallerio.app.data.local.InventoryItem

/** Rows of the item-search results are keyed by item. */
internal val ItemSearchKey: ((InventoryItem) -> Any)? = { it.id }

/**
 * A search field over the inventory items with a dropdown of the matches. Typing clears the pick
 * (onSelect(null)); a tapped match fills the field and is picked.
 */
@Composable
internal fun ItemSearchField(items: List<InventoryItem>, onSelect: (InventoryItem?) -> Unit) {
    val query = remember { mutableStateOf("") }
    val expanded = remember { mutableStateOf(false) }
    OutlinedTextField(
        value = query.value,
        onValueChange = { query.value = it; expanded.value = true; onSelect(null) },
        singleLine = true,
        label = { Text("Item") },
    )
    if (expanded.value) {
        val filtered = items.filter { it.name.contains(query.value, ignoreCase = true) }
        LazyColumn(Modifier.heightIn(max = 160.dp), content = ItemSearchResults(filtered, onSelect, query, expanded))
    }
}

/**
 * The line editor of the new-invoice and new-issue dialogs: the item, its quantity, [extraFields]
 * (the invoice's unit cost), "Add line", then the lines so far with a remove button each.
 */
@Composable
internal fun LineEditor(
    items: List<InventoryItem>,
    pickedItemId: MutableState<String?>,
    qty: MutableState<String>,
    onAddLine: () -> Unit,
    lineLabels: List<CharSequence>,
    onRemoveLine: (index: Int) -> () -> Unit,
    extraFields: @Composable () -> Unit = {},
) {
    ItemSearchField(items, LineEditorPickItemAction(pickedItemId))
    FormField(qty.value, LineEditorQtyChangeAction(qty), "Quantity", number = true)
    extraFields()
    TextButton(onClick = onAddLine, enabled = pickedItemId.value != null) { Text("Add line") }
    lineLabels.forEachIndexed { index, label ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(label.toString(), Modifier.weight(1f))
            IconButton(onClick = onRemoveLine(index)) { Icon(Icons.Default.Close, "Remove line ${index + 1}") }
        }
    }
}
