/*
 * Draws a dining table's name as the text content of a row.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.gallerio.app.data.local.DiningTable

internal class TablePickLabel(
    private val table: DiningTable
) {
    @Composable
    operator fun RowScope.invoke() {
        // Filling the width makes the text take the row's whole space instead of only its own
        // length.
        Text(table.name, modifier = Modifier.fillMaxWidth())
    }
}
