/*
 * Shows BillHistoryViewModel's bills in a lazy list under a top bar, with a message banner and an
 * empty-state text. The screen collects the view model's flows and passes the State objects to
 * helper objects for the back icon, banner and list content. BillHistoryRow draws one bill with
 * its expanded items and actions. It keeps the void dialog and its reason text as its own state,
 * and reports reprint, void and acknowledgement through callbacks.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.BillItem
import com.gallerio.app.ui.viewmodel.BillHistoryViewModel
import java.util.Date

/** The last 100 bills: a bill opens to its items, and can be reprinted or voided from there. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BillHistoryScreen(onBack: () -> Unit, viewModel: BillHistoryViewModel = hiltViewModel()) {
    val bills = viewModel.bills.collectAsState()
    // employeeName() reads employees.value, which only fills while it is collected.
    viewModel.employees.collectAsState()
    val expandedBillId = viewModel.expandedBillId.collectAsState()
    val expandedBillItems = viewModel.expandedBillItems.collectAsState()
    val message = viewModel.message.collectAsState()

    // The effect restarts whenever the message changes. Only a non-null message runs the clearer,
    // which gets the effect's coroutine scope.
    LaunchedEffect(message.value) {
        if (message.value != null) BillHistoryScreenMessageClearer(viewModel, message)(this)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Bill history") },
                navigationIcon = { BillHistoryScreenBackIcon(onBack)() },
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // The banner shows only while a message is set.
            if (message.value != null) {
                Surface(color = MaterialTheme.colorScheme.primaryContainer, modifier = Modifier.fillMaxWidth()) {
                    BillHistoryScreenMessageText(message)()
                }
            }
            // The empty-state text appears above the list, not instead of it; the LazyColumn is
            // still composed.
            if (bills.value.isEmpty()) Text("No bills yet.", Modifier.padding(16.dp))
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                content = BillHistoryItemsContent(bills, viewModel, expandedBillId, expandedBillItems),
            )
        }
    }
}

/** Who voided [this] bill and why, as far as recorded: " by Cara: Customer left". */
internal fun Bill.voidNote(): String =
    (voidedByName?.let { " by $it" } ?: "") + (voidReason?.let { ": $it" } ?: "")

/** One bill; tapped, it shows its items and the reprint and void actions. */
@Composable
internal fun BillHistoryRow(
    bill: Bill,
    employeeName: String?,
    expanded: Boolean,
    items: List<BillItem>,
    onToggle: () -> Unit,
    onReprintKot: () -> Unit,
    onReprintBill: () -> Unit,
    onVoid: (String?) -> Unit,
    onVoidAck: () -> Unit,
) {
    // The dialog flag and typed reason belong to this row. They survive recomposition but are lost
    // if the row leaves composition.
    val showVoidDialog = remember { mutableStateOf(false) }
    val voidReasonInput = remember { mutableStateOf("") }
    // A bill counts as voided only when its status is exactly "VOIDED". Any other value, including
    // other casing, still offers Void.
    val voided = bill.status == "VOIDED"

    // The whole card toggles expansion. The buttons inside handle their own clicks.
    Card(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp).clickable(onClick = onToggle)) {
        Column(Modifier.padding(12.dp)) {
            Row {
                Text("Bill #${bill.billNumber}", fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                Text("%.2f".format(bill.totalAmount))
            }
            // listOfNotNull drops a missing employee name or payment mode, so no empty segment
            // appears between the separators.
            Text(
                listOfNotNull(dateFormat.format(Date(bill.createdAt)), employeeName, bill.paymentMode).joinToString(" • "),
                style = MaterialTheme.typography.bodySmall,
            )
            if (voided) {
                Text(
                    "VOIDED" + bill.voidNote(),
                    color = MaterialTheme.colorScheme.error,
                )
                // The acknowledge button appears only for voided bills that are not yet
                // acknowledged.
                if (!bill.voidAcknowledged) TextButton(onClick = onVoidAck) { Text("Acknowledge void") }
            }
            // The items come from the caller and are shown only while this row is expanded.
            if (expanded) {
                items.forEach { Text("${it.quantity} x ${it.itemName}   ${"%.2f".format(it.lineTotal)}") }
                FlowRow {
                    TextButton(onClick = onReprintKot) { Text("Reprint KOT") }
                    TextButton(onClick = onReprintBill) { Text("Reprint bill") }
                    // Void is offered only for bills that are not already voided.
                    if (!voided) TextButton(onClick = BillHistoryRowShowDialogAction(showVoidDialog)) { Text("Void") }
                }
            }
        }
    }

    // The dialog sits outside the card, so it stays shown while the flag is true, even if the row
    // is collapsed.
    if (showVoidDialog.value) {
        AlertDialog(
            onDismissRequest = BillHistoryRowDismissAction(showVoidDialog),
            title = { Text("Void bill #${bill.billNumber}?") },
            text = {
                OutlinedTextField(
                    value = voidReasonInput.value,
                    onValueChange = BillHistoryRowReasonChangeAction(voidReasonInput),
                    label = { Text("Reason") },
                )
            },
            confirmButton = {
                TextButton(onClick = BillHistoryRowVoidConfirmAction(onVoid, voidReasonInput, showVoidDialog)) {
                    Text("Void bill")
                }
            },
            dismissButton = { TextButton(onClick = BillHistoryRowDismissAction(showVoidDialog)) { Text("Cancel") } },
        )
    }
}
