/*
 * Shows the current flash message as padded text in the primary-container foreground color. It
 * reads the message state, so the text updates when that state changes.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Flash message. */
internal class BillHistoryScreenMessageText(
    private val message: State<String?>,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // A null message becomes an empty string rather than removing the Text, so the 12dp
        // padding still takes up space.
        Text(
            text = message.value ?: "",
            modifier = Modifier.padding(12.dp),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
        )
    }

}
