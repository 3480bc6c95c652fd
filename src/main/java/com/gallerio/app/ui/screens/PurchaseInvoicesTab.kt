/*
 * Lists purchase invoices with a share button on each and a void button on those not yet voided,
 * and records new invoices through a dialog. The tab collects invoices, suppliers, inventory items
 * and settings from the view model. Suppliers, items and settings are kept as State objects and
 * passed to the button actions. NewInvoiceDialog builds the draft. The tab then turns the due-in
 * days into a due date before calling createInvoice with the dialog's result callback.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.gallerio.app.data.local.InventoryItem
import com.gallerio.app.data.local.InvoiceLineItem
import com.gallerio.app.data.local.Supplier
import com.gallerio.app.ui.viewmodel.PurchaseInvoiceViewModel
import java.util.Date
import java.util.concurrent.TimeUnit

/** Invoices sub-tab: purchase invoices with share (PDF) and void, and the new-invoice dialog. */
@Composable
internal fun PurchaseInvoicesTab(viewModel: PurchaseInvoiceViewModel = hiltViewModel()) {
    val invoices by viewModel.invoices.collectAsState()
    val suppliers = viewModel.suppliers.collectAsState()
    val inventoryItems = viewModel.inventoryItems.collectAsState()
    val settings = viewModel.settings.collectAsState()
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val showAdd = remember { mutableStateOf(false) }
    val context = LocalContext.current

    // The add action receives the supplier and inventory States and the error and dialog flags.
    StockTabScaffold("New invoice", PurchaseInvoiceOpenAddAction(suppliers, errorMessage, inventoryItems, showAdd), errorMessage.value) {
        items(invoices, key = PurchaseInvoiceIdSelector, contentType = PurchaseInvoiceNullContentType) { invoice ->
            val supplier = suppliers.value.firstOrNull { it.id == invoice.supplierId }
            ListItem(
                headlineContent = { Text("${invoice.invoiceNo}  •  ${supplier?.name.orEmpty()}") },
                supportingContent = {
                    Text(
                        listOfNotNull(
                            dateFormat.format(Date(invoice.invoiceDate)), invoice.purchaseType, "%.2f".format(invoice.totalAmount),
                            invoice.status.takeIf { it == "VOID" },
                        ).joinToString("  •  "),
                    )
                },
                trailingContent = {
                    Row {
                        IconButton(onClick = PurchaseInvoiceShareAction(supplier, context, invoice, settings)) {
                            Icon(Icons.Default.Share, "Share ${invoice.invoiceNo}")
                        }
                        // Voided invoices keep their share button but lose the void button.
                        if (invoice.status != "VOID") {
                            IconButton(onClick = PurchaseInvoiceVoidAction(viewModel, invoice)) { Icon(Icons.Default.Block, "Void ${invoice.invoiceNo}") }
                        }
                    }
                },
            )
        }
    }
    if (showAdd.value) {
        NewInvoiceDialog(suppliers.value, inventoryItems.value, onDismiss = { showAdd.value = false }) { supplierId, invoiceNo, dueDays, lines, type, onResult ->
            val now = System.currentTimeMillis()
            viewModel.createInvoice(supplierId, invoiceNo, now, now + TimeUnit.DAYS.toMillis(dueDays), lines, type, onResult)
        }
    }
}

@Composable
private fun NewInvoiceDialog(
    suppliers: List<Supplier>,
    inventoryItems: List<InventoryItem>,
    onDismiss: () -> Unit,
    onSave: (supplierId: String, invoiceNo: String, dueDays: Long, lines: List<InvoiceLineItem>, purchaseType: String, onResult: (String?) -> Unit) -> Unit,
) {
    var supplierId by remember { mutableStateOf<String?>(null) }
    var invoiceNo by remember { mutableStateOf("") }
    // New invoices default to CREDIT.
    var purchaseType by remember { mutableStateOf("CREDIT") }
    var dueDays by remember { mutableStateOf("") }
    val lineItems = remember { mutableStateListOf<InvoiceLineItem>() }
    val pickedItemId = remember { mutableStateOf<String?>(null) }
    val qty = remember { mutableStateOf("") }
    val unitCost = remember { mutableStateOf("") }

    FormDialog(
        "New Invoice", onDismiss,
        onSave = { onResult -> onSave(supplierId.orEmpty(), invoiceNo, dueDays.toLongOrNull() ?: 0L, lineItems.toList(), purchaseType, onResult) },
    ) {
        ChoiceChips(suppliers, selected = { it.id == supplierId }, label = { it.name }) { supplierId = it.id }
        FormField(invoiceNo, { invoiceNo = it }, "Invoice no")
        // The chip label keeps only the first letter upper case, so "CREDIT" shows as "Credit".
        ChoiceChips(listOf("CREDIT", "CASH"), selected = { it == purchaseType }, label = { it.lowercase().replaceFirstChar(Char::uppercase) }) { purchaseType = it }
        // Due days is asked for only under CREDIT. Switching to CASH hides the field but keeps its
        // text, and that text is still sent on save.
        if (purchaseType == "CREDIT") FormField(dueDays, { dueDays = it }, "Due in (days)", number = true)
        LineEditor(
            inventoryItems, pickedItemId, qty,
            onAddLine = NewInvoiceAddLineAction(inventoryItems, lineItems, pickedItemId, qty, unitCost),
            lineLabels = lineItems.map { "${it.name} ${it.qty}${it.unit} × ${it.unitCost} = ${"%.2f".format(it.lineTotal)}" },
            onRemoveLine = { NewInvoiceRemoveLineAction(lineItems, it) },
        ) {
            // The unit cost field is passed as LineEditor's extraFields, so it sits between
            // quantity and "Add line". Its State is also handed to the add-line action.
            FormField(unitCost.value, { unitCost.value = it }, "Unit cost", number = true)
        }
    }
}
