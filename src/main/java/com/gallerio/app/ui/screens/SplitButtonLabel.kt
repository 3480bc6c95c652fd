/*
 * Draws the split button's text from the number of selected item ids.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class SplitButtonLabel(
    private val selectedItemIds: Set<String>
) {
    @Composable
    operator fun RowScope.invoke() {
        // With one id selected this reads "Split 1 item", and with three "Split 3 items". Zero
        // also takes the plural: "Split 0 items".
        Text("Split ${selectedItemIds.size} item${if (selectedItemIds.size == 1) "" else "s"}")
    }
}
