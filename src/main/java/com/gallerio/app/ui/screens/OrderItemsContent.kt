/*
 * Draws one row of a lazy list of table-order lines, picked by index, as a card with the item's
 * name and line total. Outside split mode the card ends with a quantity stepper, and its callbacks
 * send the item's id back to the caller. In split mode the card shows a checkbox and the quantity
 * instead, and a tap on the card or the checkbox reports the id for selection. The caller owns the
 * selection and passes in the current selected ids.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.gallerio.app.data.local.TableOrderItem

internal class OrderItemsContent(
    private val items: List<TableOrderItem>,
    private val currencySymbol: String,
    private val onIncrement: (String) -> Unit,
    private val onDecrement: (String) -> Unit,
    private val splitMode: Boolean,
    private val selectedItemIds: Set<String>,
    private val onToggleSelect: (String) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within items, or this throws, so the list's item count must come from
        // this same list.
        val item = items[index]
        // Each wrapper lambda is remembered per parent callback and item. A recomposition with an
        // unchanged item and callback reuses the same lambda instead of building a new one.
        OrderLineCard(
            item = item,
            currencySymbol = currencySymbol,
            onIncrement = remember(onIncrement, item) { { onIncrement(item.id) } },
            onDecrement = remember(onDecrement, item) { { onDecrement(item.id) } },
            splitMode = splitMode,
            selected = selectedItemIds.contains(item.id),
            onToggleSelect = remember(onToggleSelect, item) { { onToggleSelect(item.id) } }
        )
    }
}

/** One line of a table order: name and amount, then − quantity +, or a checkbox in split mode. */
@Composable
internal fun OrderLineCard(
    item: TableOrderItem,
    currencySymbol: String,
    onIncrement: () -> Unit,
    onDecrement: () -> Unit,
    splitMode: Boolean,
    selected: Boolean,
    onToggleSelect: () -> Unit,
) {
    // In split mode a tap anywhere on the card picks the line; otherwise the card itself does nothing.
    Card(
        onClick = if (splitMode) onToggleSelect else OrderLineCardNoop,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
    ) {
        Row(Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The new checked value is ignored, and any change just toggles, since the caller
            // decides what is selected.
            if (splitMode) Checkbox(checked = selected, onCheckedChange = OrderLineCardToggle(onToggleSelect))
            Column(Modifier.weight(1f).padding(vertical = 8.dp)) {
                Text(item.itemName)
                Text(money(currencySymbol, item.lineTotal), style = MaterialTheme.typography.bodySmall)
            }
            // The quantity is shown read-only here, so it cannot be changed while lines are being
            // picked for a split.
            if (splitMode) Text("× ${item.quantity}", Modifier.padding(end = 12.dp))
            else QuantityStepper(item.itemName, item.quantity, onDecrement, onIncrement)
        }
    }
}
