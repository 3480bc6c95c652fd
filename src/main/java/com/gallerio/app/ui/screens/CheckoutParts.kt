package com.gallerio.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.gallerio.app.data.local.Category
import com.gallerio.app.data.local.MenuItem
import com.gallerio.app.data.local.PaymentSplit

// Parts shared by the Bill tab and the table order screen: menu browsing, quantities, payment.

internal val PAYMENT_MODES = listOf("CASH", "CARD", "UPI")
private const val SPLIT = "SPLIT"

internal fun money(currencySymbol: String, amount: Double) = currencySymbol + "%.2f".format(amount)

/** The payment chosen at checkout: one mode, or split amounts per mode, and a bill discount. */
internal class PaymentInput {
    var mode by mutableStateOf(PAYMENT_MODES.first())
    val splitAmounts = mutableStateMapOf<String, String>()
    var discount by mutableStateOf("")

    /** Null unless split is chosen; modes left blank or zero are not part of the split. */
    val splits: List<PaymentSplit>?
        get() = if (mode != SPLIT) null else PAYMENT_MODES.mapNotNull { m ->
            splitAmounts[m]?.toDoubleOrNull()?.takeIf { it > 0 }?.let { PaymentSplit(m, it) }
        }
    val discountAmount: Double get() = discount.toDoubleOrNull() ?: 0.0
}

@Composable
internal fun PaymentFields(input: PaymentInput) {
    ChoiceChips(PAYMENT_MODES + SPLIT, selected = { it == input.mode }, label = { it }) { input.mode = it }
    if (input.mode == SPLIT) {
        PAYMENT_MODES.forEach { m ->
            OutlinedTextField(
                value = input.splitAmounts[m] ?: "", onValueChange = { input.splitAmounts[m] = it },
                label = { Text("$m amount") }, singleLine = true, modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            )
        }
    }
    OutlinedTextField(
        value = input.discount, onValueChange = { input.discount = it },
        label = { Text("Discount") }, singleLine = true, modifier = Modifier.fillMaxWidth(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
    )
}

/** "All" and one chip per category; the chosen category filters the menu. */
@Composable
internal fun CategoryChips(
    categories: List<Category>,
    selectedId: String?,
    onSelectAll: () -> Unit,
    onSelect: (String) -> Unit,
) {
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 8.dp)) {
        FilterChip(selected = selectedId == null, onClick = onSelectAll, label = { Text("All") },
            modifier = Modifier.padding(end = 4.dp))
        categories.forEach { c ->
            FilterChip(selected = selectedId == c.id, onClick = { onSelect(c.id) }, label = { Text(c.name) },
                modifier = Modifier.padding(end = 4.dp))
        }
    }
}

/** The menu to pick from; a tap adds the item. */
@Composable
internal fun MenuPickList(items: List<MenuItem>, currencySymbol: String, modifier: Modifier, onPick: (MenuItem) -> Unit) {
    LazyColumn(modifier) {
        items(items, key = MenuItemIdSelector) { item ->
            ListItem(
                headlineContent = { Text(item.name) },
                trailingContent = { Text(money(currencySymbol, item.price)) },
                modifier = Modifier.clickable { onPick(item) },
            )
        }
    }
}

/** − quantity + for one line. */
@Composable
internal fun QuantityStepper(name: String, quantity: Int, onDecrement: () -> Unit, onIncrement: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onDecrement) { Icon(Icons.Default.Remove, contentDescription = "Remove one $name") }
        Text(quantity.toString())
        IconButton(onClick = onIncrement) { Icon(Icons.Default.Add, contentDescription = "Add one $name") }
    }
}

/** Shown after a KOT went to the bill printer because no kitchen printer is set up. */
@Composable
internal fun KotFallbackReminderDialog(onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("OK") } },
        title = { Text("Set up a kitchen printer") },
        text = { Text("The kitchen ticket printed on the bill printer. Add a kitchen printer in Settings → Printers.") },
    )
}
