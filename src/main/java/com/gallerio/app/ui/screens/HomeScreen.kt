/*
 * Builds the signed-in home screen from state collected from HomeViewModel: access level, plan
 * flags for tables and inventory, business name, and void-review data. A locally remembered
 * selectedTab decides three things: which bottom-bar item is highlighted, which top-bar actions
 * appear and which content screen fills the body. LaunchedEffect blocks push selectedTab back to
 * BILLING whenever the user's access no longer allows the current tab. INVENTORY_ONLY users return
 * before the Scaffold and only ever see inventory or a plan notice. The notification bell and the
 * void dialog are driven by view-model calls, and the dialog appears whenever
 * showVerifyAdminDialog emits true.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.RestaurantMenu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.TableBar
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.gallerio.app.data.repository.AuthUiState
import com.gallerio.app.ui.viewmodel.HomeAccessLevel
import com.gallerio.app.ui.viewmodel.HomeViewModel

/**
 * The opt-in is needed because TopAppBar is marked experimental in Material 3. The callbacks
 * default to no-ops, so a caller that omits one gets a button that does nothing. The view model
 * comes from Hilt for the current ViewModelStoreOwner unless the caller passes one in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    authState: AuthUiState,
    onLock: () -> Unit,
    onSignOut: () -> Unit,
    onManageSubscription: () -> Unit = {},
    onGenerateLicenseKey: () -> Unit = {},
    onOpenReports: () -> Unit = {},
    onOpenBillHistory: () -> Unit = {},
    homeViewModel: HomeViewModel = hiltViewModel(),
) {
    // Each collectAsState subscribes for the life of this composition, and every emission
    // recomposes the screen with the new snapshot values.
    val accessLevel by homeViewModel.accessLevel.collectAsState()
    // BILLING_ONLY users get a reduced layout: labelled text buttons in the top bar, no bottom
    // bar, and the billing screen without the search toggle.
    val isRestrictedStaff = accessLevel == HomeAccessLevel.BILLING_ONLY
    val hasInventoryAccess by homeViewModel.hasInventoryAccess.collectAsState()
    val hasTableAccess by homeViewModel.hasTableAccess.collectAsState()
    val unacknowledgedVoidCount by homeViewModel.unacknowledgedVoidCount.collectAsState()
    val showVerifyAdminDialog by homeViewModel.showVerifyAdminDialog.collectAsState()
    val unacknowledgedVoids by homeViewModel.unacknowledgedVoids.collectAsState()
    // Locking ends the employee's session and releases the device session before the PIN screen.
    val lockApp = { homeViewModel.lock(); onLock() }
    // The tab is held with remember, not rememberSaveable, so it starts again at BILLING whenever
    // HomeScreen re-enters composition or the activity is recreated.
    var selectedTab by remember { mutableStateOf(HomeTab.BILLING) }

    // Restricted staff always stay on the billing tab
    LaunchedEffect(isRestrictedStaff) {
        // The effect runs on first composition and each time the flag flips. For example, a user
        // on MENU who becomes BILLING_ONLY is moved to BILLING.
        if (isRestrictedStaff) selectedTab = HomeTab.BILLING
    }

    // Leave a tab the user no longer has access to
    LaunchedEffect(hasInventoryAccess) {
        // Example: the inventory flag drops to false while the user is on INVENTORY, so the tab
        // switches to BILLING. The Stock item also disappears from the bottom bar at the same
        // time.
        if (!hasInventoryAccess && selectedTab == HomeTab.INVENTORY) {
            selectedTab = HomeTab.BILLING
        }
    }
    // This is the same guard for the tables flag, which also hides the Tables item in the bottom
    // bar.
    LaunchedEffect(hasTableAccess) {
        if (!hasTableAccess && selectedTab == HomeTab.TABLES) {
            selectedTab = HomeTab.BILLING
        }
    }
    // Search visibility is hoisted here because the toggle sits in the top bar while the search
    // field belongs to BillingScreen.
    var showBillingSearch by remember { mutableStateOf(false) }

    LaunchedEffect(selectedTab) {
        // Leaving BILLING closes search. For example, BILLING with search open, then SETTINGS,
        // then back to BILLING shows search hidden.
        if (selectedTab != HomeTab.BILLING) showBillingSearch = false
    }

    // The title falls back in order: the view model's name if it is non-null, then the signed-in
    // business name if it is not blank, then a fixed default. The view-model value is only checked
    // for null, so a blank name from it is shown as it is.
    val businessName = homeViewModel.businessName.collectAsState().value
        ?: (authState as? AuthUiState.SignedIn)?.businessName?.takeIf { it.isNotBlank() }
        ?: "KT POS"

    // Because this returns before the Scaffold, INVENTORY_ONLY users get no top bar, no bottom
    // bar, no lock button and no void dialog. The tab effects above still run but change nothing
    // visible.
    if (accessLevel == HomeAccessLevel.INVENTORY_ONLY) {
        // The plan flag picks between the full inventory screen and a centred notice.
        if (hasInventoryAccess) {
            InventoryScreen()
        } else {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    "Inventory Management isn't included in your current plan.\nAsk the owner to upgrade to Premium.",
                    modifier = Modifier.padding(24.dp),
                    textAlign = TextAlign.Center,
                )
            }
        }
        return
    }

    Scaffold(
        topBar = {
            if (selectedTab != HomeTab.TABLES) {
                // This is only reached when the tab is not TABLES. TABLES has no top bar at all,
                // and so no lock or notification button.
                TopAppBar(
                    title = {
                        Text(
                            businessName,
                            fontWeight = FontWeight.Bold,
                            fontSize = 15.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    },
                    actions = {
                        if (isRestrictedStaff) {
                            // Restricted staff get labelled buttons instead of icons, and no bell.
                            // Their Lock uses lockApp, so the view-model lock runs before onLock.
                            TextButton(onClick = onOpenBillHistory) {
                                Icon(Icons.Default.Receipt, contentDescription = null, modifier = Modifier.size(16.dp))
                                Spacer(Modifier.width(4.dp))
                                Text("Bill history", fontSize = 12.sp)
                            }
                            TextButton(onClick = onOpenReports) {
                                Icon(Icons.Default.BarChart, contentDescription = null, modifier = Modifier.size(16.dp))
                                Spacer(Modifier.width(4.dp))
                                Text("Reports", fontSize = 12.sp)
                            }
                            TextButton(onClick = lockApp) {
                                Icon(Icons.Default.Lock, contentDescription = null, modifier = Modifier.size(16.dp))
                                Spacer(Modifier.width(4.dp))
                                Text("Lock", fontSize = 12.sp)
                            }
                        } else {
                            // The when covers every HomeTab value, but only BILLING adds actions.
                            // TABLES never reaches this point because its top bar is not drawn.
                            when (selectedTab) {
                            HomeTab.BILLING -> {
                                // Each tap toggles the search. The icon's tint and content
                                // description follow the current state so the user can see whether
                                // search is open.
                                IconButton(onClick = { showBillingSearch = !showBillingSearch }) {
                                    Icon(
                                        Icons.Default.Search,
                                        contentDescription = if (showBillingSearch) "Hide search" else "Search bills",
                                        tint = if (showBillingSearch) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                                    )
                                }
                                IconButton(onClick = onOpenBillHistory) {
                                    Icon(Icons.Default.Receipt, contentDescription = "Bill History", tint = MaterialTheme.colorScheme.onSurfaceVariant)
                                }
                                IconButton(onClick = onOpenReports) {
                                    Icon(Icons.Default.BarChart, contentDescription = "Reports", tint = MaterialTheme.colorScheme.onSurfaceVariant)
                                }
                            }
                            HomeTab.TABLES -> {}
                            HomeTab.MENU -> {}
                            HomeTab.EMPLOYEES -> {}
                            HomeTab.INVENTORY -> {}
                            HomeTab.SETTINGS -> {}
                        }
                        // The Box lets the Badge overlap the bell's top-end corner instead of
                        // being laid out beside it.
                        Box {
                            // The bell changes no local state. It asks the view model to open the
                            // dialog, and the dialog at the end of this function appears once
                            // showVerifyAdminDialog emits true.
                            IconButton(onClick = { homeViewModel.openVerifyAdminDialog() }) {
                                Icon(Icons.Default.Notifications, contentDescription = "Notifications", tint = MaterialTheme.colorScheme.onSurfaceVariant)
                            }
                            // The badge only appears for positive counts. It is capped at "99+",
                            // so a count of 7 shows "7" and a count of 150 shows "99+".
                            if (unacknowledgedVoidCount > 0) {
                                Badge(
                                    containerColor = MaterialTheme.colorScheme.error,
                                    modifier = Modifier.align(Alignment.TopEnd).offset(x = (-1).dp, y = 1.dp),
                                ) {
                                    Text(
                                        if (unacknowledgedVoidCount > 99) "99+" else unacknowledgedVoidCount.toString(),
                                        fontSize = 8.sp,
                                    )
                                }
                            }
                        }
                        // The lock button is shown on every tab that has a top bar, and it goes
                        // through lockApp like the restricted-staff button does.
                        IconButton(onClick = lockApp) {
                            Icon(Icons.Default.Lock, contentDescription = "Lock", tint = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                        }
                    },
                )
            }
        },
        bottomBar = {
            if (!isRestrictedStaff) {
                // Bill, Team, Menu and Settings are always present. Tables and Stock are inserted
                // only when their plan flags are true, so there are four to six items.
                NavigationBar {
                    NavigationBarItem(
                        selected = selectedTab == HomeTab.BILLING,
                        onClick = { selectedTab = HomeTab.BILLING },
                        icon = { Icon(Icons.Default.Receipt, contentDescription = "Billing") },
                        label = { Text("Bill") },
                    )
                    if (hasTableAccess) {
                        NavigationBarItem(
                            selected = selectedTab == HomeTab.TABLES,
                            onClick = { selectedTab = HomeTab.TABLES },
                            icon = { Icon(Icons.Default.TableBar, contentDescription = "Tables") },
                            label = { Text("Tables") },
                        )
                    }
                    if (hasInventoryAccess) {
                        NavigationBarItem(
                            selected = selectedTab == HomeTab.INVENTORY,
                            onClick = { selectedTab = HomeTab.INVENTORY },
                            icon = { Icon(Icons.Default.Inventory, contentDescription = "Inventory") },
                            label = { Text("Stock") },
                        )
                    }
                    NavigationBarItem(
                        selected = selectedTab == HomeTab.EMPLOYEES,
                        onClick = { selectedTab = HomeTab.EMPLOYEES },
                        icon = { Icon(Icons.Default.Group, contentDescription = "Employees") },
                        label = { Text("Team") },
                    )
                    NavigationBarItem(
                        selected = selectedTab == HomeTab.MENU,
                        onClick = { selectedTab = HomeTab.MENU },
                        icon = { Icon(Icons.Default.RestaurantMenu, contentDescription = "Menu") },
                        label = { Text("Menu") },
                    )
                    NavigationBarItem(
                        selected = selectedTab == HomeTab.SETTINGS,
                        onClick = { selectedTab = HomeTab.SETTINGS },
                        icon = { Icon(Icons.Default.Settings, contentDescription = "Settings") },
                        label = { Text("Settings") },
                    )
                }
            }
        },
    ) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            // weight(1f) gives the content all the column height left after the Scaffold's bar
            // padding.
            Box(modifier = Modifier.weight(1f)) {
                if (isRestrictedStaff) {
                    // Restricted staff get BillingScreen with its default arguments, so the search
                    // state above is never passed to it.
                    BillingScreen()
                } else {
                    when (selectedTab) {
                        // onSearchDismiss lets BillingScreen close the search itself, keeping the
                        // top-bar icon in step with the field.
                        HomeTab.BILLING -> BillingScreen(
                            showSearch = showBillingSearch,
                            onSearchDismiss = { showBillingSearch = false },
                        )
                        HomeTab.TABLES -> TablesScreen()
                        HomeTab.MENU -> MenuManagementScreen()
                        HomeTab.EMPLOYEES -> EmployeesScreen()
                        HomeTab.INVENTORY -> InventoryScreen()
                        // When the auth state is not SignedIn, the role falls back to an empty
                        // string.
                        HomeTab.SETTINGS -> SettingsScreen(
                            role = (authState as? AuthUiState.SignedIn)?.role ?: "",
                            onManageSubscription = onManageSubscription,
                            onGenerateLicenseKey = onGenerateLicenseKey,
                            onSignOut = onSignOut,
                        )
                    }
                }
            }
        }
    }

    // The dialog is composed after the Scaffold rather than inside its content, and it is only
    // reached when access is not INVENTORY_ONLY.
    if (showVerifyAdminDialog) {
        AlertDialog(
            onDismissRequest = { homeViewModel.dismissVerifyAdminDialog() },
            title = { Text("Voided bills") },
            text = {
                Column {
                    // An empty list shows a single message instead of bill lines, and the
                    // Acknowledge button below is disabled in that case.
                    if (unacknowledgedVoids.isEmpty()) Text("No voids to review.")
                    unacknowledgedVoids.forEach { bill ->
                        Text("Bill #${bill.billNumber}" + bill.voidNote())
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { homeViewModel.acknowledgeVoids() }, enabled = unacknowledgedVoids.isNotEmpty()) {
                    // Acknowledge is enabled only while there are voids. Whether the dialog closes
                    // afterwards depends on whether the view model also clears
                    // showVerifyAdminDialog.
                    Text("Acknowledge")
                }
            },
            dismissButton = { TextButton(onClick = { homeViewModel.dismissVerifyAdminDialog() }) { Text("Close") } },
        )
    }
}
