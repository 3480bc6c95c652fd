/*
 * Lists the kitchen issues and lets the user void one or record a new one in a dialog.
 * KitchenIssuesTab collects the view model's issue and inventory flows. It keeps an error message
 * and the dialog's visibility as remembered state, and hands the inventory State and both flags to
 * the new-issue button's action. NewIssueDialog keeps its own draft of direction, lines, picked
 * item, quantity and notes. On save it passes the lines, notes and direction, together with
 * FormDialog's result callback, to the view model's createIssue.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material3.FilterChip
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
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.gallerio.app.data.local.InventoryItem
import com.gallerio.app.data.local.IssueLineItem
import com.gallerio.app.ui.viewmodel.KitchenIssueViewModel

/** Issue to Kitchen sub-tab: issues to the kitchen and returns to the store, and their void. */
@Composable
internal fun KitchenIssuesTab(viewModel: KitchenIssueViewModel = hiltViewModel()) {
    // issues is read through a delegate, so each recomposition sees the latest list.
    // inventoryItems stays a State object because it is handed as such to the add action, and its
    // value is read only where the dialog is built.
    val issues by viewModel.issues.collectAsState()
    val inventoryItems = viewModel.inventoryItems.collectAsState()
    // errorMessage is shared: the add action receives the State, and the scaffold receives its
    // current value.
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val showAdd = remember { mutableStateOf(false) }

    StockTabScaffold("New issue", AddIssueClick(inventoryItems, errorMessage, showAdd), errorMessage.value) {
        // Each row joins, with "  •  ", the direction ("TO_STORE" reads "Return to store", any
        // other value "To kitchen"), the line labels, the notes, and "VOID" only for a voided
        // issue. Null parts such as absent notes drop out of the join. Only issues whose status is
        // not VOID get a void button.
        items(issues, key = KitchenIssueIdKey, contentType = NullContentType) { issue ->
            ListItem(
                headlineContent = { KitchenIssueHeader(issue)() },
                supportingContent = {
                    Text(
                        listOfNotNull(
                            if (issue.direction == "TO_STORE") "Return to store" else "To kitchen",
                            issue.items.joinToString(", ", transform = IssueLineLabel),
                            issue.notes, issue.status.takeIf { it == "VOID" },
                        ).joinToString("  •  "),
                    )
                },
                trailingContent = {
                    if (issue.status != "VOID") IconButton(onClick = { viewModel.voidIssue(issue.id) }) { Icon(Icons.Default.Block, "Void issue") }
                },
            )
        }
    }
    // The dialog stays composed while showAdd is true, and its onDismiss clears the flag. The save
    // lambda forwards onResult to createIssue, so the outcome reaches the dialog.
    if (showAdd.value) {
        NewIssueDialog(inventoryItems.value, onDismiss = { showAdd.value = false }) { items, notes, direction, onResult ->
            viewModel.createIssue(items, notes, direction, onResult)
        }
    }
}

@Composable
private fun NewIssueDialog(
    inventoryItems: List<InventoryItem>,
    onDismiss: () -> Unit,
    onSave: (items: List<IssueLineItem>, notes: String?, direction: String, onResult: (String?) -> Unit) -> Unit,
) {
    // The draft is remembered inside the dialog, so it is dropped when the dialog leaves
    // composition. A reopened dialog starts empty, with direction "TO_KITCHEN".
    val direction = remember { mutableStateOf("TO_KITCHEN") }
    val lineItems = remember { mutableStateListOf<IssueLineItem>() }
    val pickedItemId = remember { mutableStateOf<String?>(null) }
    val qty = remember { mutableStateOf("") }
    val notes = remember { mutableStateOf("") }

    // FormDialog's onSave supplies a result callback. The confirm action gets a lambda that closes
    // over it, so the action only has to produce the lines, notes and direction.
    FormDialog(
        "New Issue", onDismiss,
        onSave = { onResult -> NewIssueConfirmAction({ items, n, d -> onSave(items, n, d, onResult) }, lineItems, notes, direction)() },
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The two chips act as a radio pair: each is selected exactly when direction holds its
            // value.
            FilterChip(direction.value == "TO_KITCHEN", NewIssueToKitchenAction(direction), label = { Text("To kitchen") })
            FilterChip(direction.value == "TO_STORE", NewIssueToStoreAction(direction), label = { Text("Return to store") })
        }
        // lineLabels is rebuilt from lineItems on every recomposition, so adding or removing a
        // line updates the list. onRemoveLine builds one remove action per row index.
        LineEditor(
            inventoryItems, pickedItemId, qty,
            onAddLine = NewIssueAddLineAction(inventoryItems, lineItems, pickedItemId, qty),
            lineLabels = lineItems.map(IssueLineLabel),
            onRemoveLine = { NewIssueRemoveLineAction(lineItems, it) },
        )
        FormField(notes.value, NewIssueNotesChangeAction(notes), "Notes")
    }
}
