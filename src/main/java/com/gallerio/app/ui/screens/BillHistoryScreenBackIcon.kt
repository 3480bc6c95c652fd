/*
 * Draws a back-arrow icon button that calls the supplied onBack callback when tapped.
 */
package com.gallerio.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/** Back navigation button. */
internal class BillHistoryScreenBackIcon(
    private val onBack: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // The contentDescription gives screen readers the label "Back" for this icon, which has no
        // visible text.
        IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Back") }
    }
}
