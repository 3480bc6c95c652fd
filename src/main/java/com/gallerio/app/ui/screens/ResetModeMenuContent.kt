/*
 * Builds one dropdown item per reset mode, each with a ResetModeItemClick that receives that mode
 * and the shared state holders.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Menu items for choosing the bill number reset mode, one per entry in resetModeLabels.
@Composable
internal fun ColumnScope.ResetModeMenuContent(
    resetModeLabels: Map<String, String>,
    billNumberResetMode: MutableState<String>,
    saved: MutableState<Boolean>,
    resetModeMenuExpanded: MutableState<Boolean>,
) {
    // Items appear in the map's iteration order, and an empty map yields an empty menu.
    resetModeLabels.forEach { (mode, label) ->
        DropdownMenuItem(
            text = { ResetModeItemText(label) },
            onClick = remember(billNumberResetMode, mode) {
                ResetModeItemClick(mode, billNumberResetMode, saved, resetModeMenuExpanded)
            },
        )
    }
}
