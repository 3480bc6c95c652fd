/*
 * Shows the workspace's subscription state and lets the user refresh it from the cloud or redeem a
 * licence key. The screen collects four SubscriptionViewModel flows (status, refreshing, error and
 * redeem success), redraws on each change, and sends intents back only through refresh, redeem,
 * clearError and clearRedeemSuccess. The reported tier is looked up in the local PLANS list to get
 * a display name and a feature list. The lock-out flag decides whether a warning appears and
 * whether the back arrow is offered.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.gallerio.app.ui.viewmodel.SubscriptionViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The plans by tier, with what each one opens (the gates of HomeViewModel). */
private val PLANS = listOf(
    PlanInfo("starter", "Starter", listOf("Billing and bill history", "Menu, team and reports")),
    PlanInfo("medium", "Medium", listOf("Everything in Starter", "Tables", "KOT tracking")),
    PlanInfo("premium", "Premium", listOf("Everything in Medium", "Inventory")),
)

/**
 * Built once, with the default locale, when this file's top-level values are first initialised, so
 * a later locale change does not alter the pattern's month names; it turns the epoch-millisecond
 * timestamps below into dates such as day, short month, four-digit year.
 */
private val endDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

/**
 * The workspace's plan as the cloud last reported it: refresh it, or redeem a licence key. When
 * [isLockedOut] the dashboard stays behind this screen and there is no way back, only sign-out.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubscriptionScreen(
    isLockedOut: Boolean,
    onSignOut: () -> Unit,
    onNavigateBack: () -> Unit = {},
    viewModel: SubscriptionViewModel = hiltViewModel(),
) {
    // Each flow becomes Compose state, so any emission from the view model recomposes the screen.
    val status by viewModel.status.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val redeemSuccess by viewModel.redeemSuccess.collectAsState()
    // The typed key lives only in this composition; the view model sees it only when Redeem is
    // pressed.
    var licenseKey by remember { mutableStateOf("") }
    // Null when status is null or its tier matches no entry: for tier "medium" this yields Medium
    // with its three features, while an unknown tier leaves plan null and the card falls back to
    // the raw status plan name.
    val plan = PLANS.firstOrNull { it.tier == status?.tier }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Subscription") },
                navigationIcon = {
                    if (!isLockedOut) {
                        // The arrow is omitted while locked out, so sign-out stays the only way
                        // off this screen.
                        IconButton(onClick = onNavigateBack) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                        }
                    }
                },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(24.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The warning is shown only in lock-out, above the status card.
            if (isLockedOut) {
                Text(
                    "Your subscription isn't active. Redeem a license key, or renew and refresh, to use the till again.",
                    color = MaterialTheme.colorScheme.error,
                )
            }
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Reads "unknown" until the view model has any status to report.
                    Text("Status: ${status?.status ?: "unknown"}", fontWeight = FontWeight.Bold)
                    Text("Plan: ${plan?.displayName ?: status?.plan ?: "none"}")
                    // Both end dates are optional; each line appears only when its timestamp is
                    // present.
                    status?.trialEndsAt?.let { Text("Trial ends ${endDateFormat.format(Date(it))}") }
                    status?.subscriptionEndsAt?.let { Text("Ends ${endDateFormat.format(Date(it))}") }
                    // No features are listed when the tier matched no plan.
                    plan?.features?.forEach { Text("• $it", style = MaterialTheme.typography.bodySmall) }
                }
            }
            // Disabled while a check is running, so repeated taps cannot start overlapping
            // refreshes; the label shows progress meanwhile.
            OutlinedButton(onClick = { viewModel.refresh() }, enabled = !isRefreshing, modifier = Modifier.fillMaxWidth()) {
                Text(if (isRefreshing) "Checking..." else "Refresh")
            }
            // Every edit clears both the error and the success flag, so an old message never
            // appears to describe a newly typed key.
            OutlinedTextField(
                value = licenseKey,
                onValueChange = {
                    licenseKey = it
                    viewModel.clearError()
                    viewModel.clearRedeemSuccess()
                },
                label = { Text("License key") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // Blocked while refreshing and for empty or whitespace-only text; the key is passed
            // exactly as typed, surrounding spaces included.
            Button(
                onClick = { viewModel.redeem(licenseKey) },
                enabled = !isRefreshing && licenseKey.isNotBlank(),
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Redeem") }
            // The error and the success line come from separate flows and are drawn independently.
            errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            if (redeemSuccess) Text("License key redeemed.", color = MaterialTheme.colorScheme.primary)
            // Sign-out is always shown, whether or not the screen is locked out.
            TextButton(onClick = onSignOut) { Text("Sign out") }
        }
    }
}
