/*
 * Renders the order screen's top bar actions and acts only by writing the MutableState flags it is
 * given, which the caller owns and reacts to. Outside split mode it shows an overflow menu for
 * merging and splitting, plus a cancel button. In split mode it shows only a button that leaves
 * split mode. Entering and leaving split mode both clear the item selection, so each split starts
 * with nothing selected.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.gallerio.app.data.local.TableOrderItem

// Top bar actions of the table order screen; captain mode shows none.
@Composable
internal fun RowScope.TableOrderTopBarContent(
    captainMode: Boolean,
    splitMode: MutableState<Boolean>,
    selectedItemIds: MutableState<Set<String>>,
    showMenu: MutableState<Boolean>,
    showMergeDialog: MutableState<Boolean>,
    items: State<List<TableOrderItem>>,
    showDetails: MutableState<Boolean>,
    showCancelConfirm: MutableState<Boolean>
) {
    if (!captainMode) {
        // Split mode replaces the whole action set, so merge and cancel cannot be reached while
        // items are being picked.
        if (splitMode.value) {
            TextButton(
                onClick = {
                    splitMode.value = false
                    selectedItemIds.value = emptySet()
                },
                content = { Text("Cancel split") }
            )
        } else {
            IconButton(
                onClick = { showMenu.value = true },
                content = { Icon(Icons.Default.MoreVert, contentDescription = "More actions") }
            )
            // Reading the flag during composition makes the menu open and close as showMenu
            // changes.
            val expanded = showMenu.value
            // Tapping outside or pressing back clears the same flag that the menu button sets.
            val onDismissRequest = {
                showMenu.value = false
            }
            // Each entry closes the menu before raising its own flag, so the menu does not stay
            // open over the dialog or split view; starting a split also sets showDetails to true.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = onDismissRequest,
                content = {
                    val onMerge = {
                        showMenu.value = false
                        showMergeDialog.value = true
                    }
                    DropdownMenuItem(
                        text = { Text("Merge into another table") },
                        onClick = { onMerge() }
                    )
                    // Splitting needs at least one item on the order.
                    val splitEnabled = items.value.isNotEmpty()
                    val onStartSplit = {
                        showMenu.value = false
                        splitMode.value = true
                        selectedItemIds.value = emptySet()
                        showDetails.value = true
                    }
                    DropdownMenuItem(
                        text = { Text("Split items") },
                        onClick = { onStartSplit() },
                        enabled = splitEnabled
                    )
                }
            )
            // The icon does not cancel anything itself; it only raises showCancelConfirm so the
            // caller can ask first.
            IconButton(
                onClick = { showCancelConfirm.value = true },
                content = { Icon(Icons.Default.Delete, contentDescription = "Cancel order") }
            )
        }
    }
}
