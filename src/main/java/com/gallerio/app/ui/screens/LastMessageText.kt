/*
 * Shows the latest message from a State, reading its value during composition so the text updates
 * whenever the state changes.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LastMessageText(lastMessage: State<String?>) {
    // A null message is shown as an empty string.
    Text(
        text = lastMessage.value ?: "",
        modifier = Modifier.padding(12.dp),
        color = MaterialTheme.colorScheme.onPrimaryContainer
    )
}
