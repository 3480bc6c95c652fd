/*
 * Builds a screen where a user picks a plan tier, a validity in days and a key count, then asks
 * GenerateLicenseKeyViewModel to create license keys and lists the results with copy and share
 * buttons. The form values live only in local Compose state and are turned into numbers when
 * Generate is tapped. The view model reports progress, the resulting keys and any error through
 * three state flows, which this screen only reads. Each listed key can be copied to the clipboard
 * as is, or sent through the system share sheet with a short label.
 */
package com.gallerio.app.ui.screens

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.gallerio.app.ui.theme.selectedFilterChipColors
import com.gallerio.app.ui.viewmodel.GenerateLicenseKeyViewModel

private val TIERS = listOf("starter", "medium", "premium")

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GenerateLicenseKeyScreen(
    onBack: () -> Unit,
    viewModel: GenerateLicenseKeyViewModel = hiltViewModel()
) {
    // Each collectAsState call recomposes the screen when its flow emits. isGenerating both
    // disables the button and switches its content to a spinner.
    val isGenerating by viewModel.isGenerating.collectAsState()
    val generatedKeys by viewModel.generatedKeys.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val clipboardManager: ClipboardManager = LocalClipboardManager.current
    // Used only to start the share chooser activity.
    val context = LocalContext.current

    // These are plain remember, not rememberSaveable, so the form returns to premium, 365 and 1
    // when the screen leaves composition or the activity is recreated.
    var tier by remember { mutableStateOf("premium") }
    var durationDays by remember { mutableStateOf("365") }
    var count by remember { mutableStateOf("1") }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Generate License Key") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(24.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                "Generate a key, then copy or share it with the client. It's " +
                    "recorded as redeemed against their tenant the moment they enter " +
                    "it on their Subscription screen.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )

            Text("Plan", style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium)
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                TIERS.forEach { t ->
                    FilterChip(
                        selected = tier == t,
                        onClick = { tier = t },
                        label = { Text(t) },
                        colors = selectedFilterChipColors()
                    )
                }
            }

            // KeyboardType.Number only picks the keyboard and does not filter input, so pasted
            // letters can reach durationDays.
            OutlinedTextField(
                value = durationDays,
                onValueChange = { durationDays = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Valid for (days)") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            // The count is not checked before enabling the button. On tap, text that does not
            // parse (for example "abc") becomes 1, but "0" or "-2" is passed as it is.
            OutlinedTextField(
                value = count,
                onValueChange = { count = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("How many keys") },
                supportingText = { Text("Generated keys appear below") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            // Enabled only when no request is running and the duration parses to a positive Int.
            // For example, "" or "abc" gives 0, "-5" gives -5, and both disable the button, while
            // "30" enables it.
            val canGenerate = !isGenerating && (durationDays.toIntOrNull() ?: 0) > 0
            Button(
                onClick = {
                    viewModel.generateKeys(
                        durationDays = durationDays.toIntOrNull() ?: 365,
                        count = count.toIntOrNull() ?: 1,
                        tier = tier
                    )
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = canGenerate
            ) {
                // The spinner is the same 16dp size as the key icon, so the button keeps its
                // height when it switches between the two states.
                if (isGenerating) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        strokeWidth = 2.dp,
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                    Spacer(Modifier.width(8.dp))
                    Text("Generating...")
                } else {
                    Icon(Icons.Filled.Key, contentDescription = null, modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(8.dp))
                    Text("Generate")
                }
            }

            // Shown whenever the view model holds a non-null message. This screen never clears it.
            errorMessage?.let { message ->
                Text(message, color = MaterialTheme.colorScheme.error)
            }

            // The divider and heading appear only after at least one key exists, so an empty list
            // shows nothing below the error line.
            if (generatedKeys.isNotEmpty()) {
                Divider(modifier = Modifier.padding(vertical = 4.dp))
                Text(
                    "Generated keys",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                // One card per list entry, in the view model's order. A key that appears twice
                // gets two cards.
                generatedKeys.forEach { key ->
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // weight(1f) gives the key all width left over from the two buttons,
                            // so long keys wrap instead of pushing the icons off the card.
                            Text(
                                key,
                                style = MaterialTheme.typography.bodyMedium,
                                fontWeight = FontWeight.Medium,
                                modifier = Modifier.weight(1f)
                            )
                            IconButton(onClick = { clipboardManager.setText(AnnotatedString(key)) }) {
                                Icon(Icons.Filled.ContentCopy, contentDescription = "Copy $key")
                            }
                            // Wrapping the ACTION_SEND intent in createChooser brings up the app
                            // picker on every tap instead of reusing a default app.
                            IconButton(onClick = {
                                val sendIntent = Intent(Intent.ACTION_SEND).apply {
                                    putExtra(Intent.EXTRA_TEXT, "License key: $key")
                                    // text/plain limits the chooser to apps that accept plain text
                                    // for the EXTRA_TEXT payload.
                                    type = "text/plain"
                                }
                                context.startActivity(
                                    Intent.createChooser(sendIntent, "Share license key")
                                )
                            }) {
                                Icon(Icons.Filled.Share, contentDescription = "Share $key")
                            }
                        }
                    }
                }
            }
        }
    }
}
