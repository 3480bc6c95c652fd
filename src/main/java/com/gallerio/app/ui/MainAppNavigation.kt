/*
 * Builds the app's single navigation graph and keeps it in step with the sign-in state of one
 * shared AuthViewModel. A signed-out user is sent to "auth", and a signed-in user starts at
 * "pin_login". A successful PIN unlock reaches "dashboard", where subscription status chooses
 * between the lockout screen and the home screen. Two top-level effects react to auth changes and
 * device-session revocation by clearing the whole back stack. Each sign-out callback calls signOut
 * before navigating to "auth".
 */
package com.gallerio.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.gallerio.app.data.repository.AuthUiState
import com.gallerio.app.ui.screens.AuthScreen
import com.gallerio.app.ui.screens.BillHistoryScreen
import com.gallerio.app.ui.screens.GenerateLicenseKeyScreen
import com.gallerio.app.ui.screens.HomeScreen
import com.gallerio.app.ui.screens.PinLoginScreen
import com.gallerio.app.ui.screens.ReportsScreen
import com.gallerio.app.ui.screens.SubscriptionScreen
import com.gallerio.app.ui.viewmodel.AuthViewModel
import com.gallerio.app.ui.viewmodel.PinLoginViewModel
import com.gallerio.app.ui.viewmodel.SubscriptionViewModel

@Composable
fun MainAppNavigation() {
    val navController = rememberNavController()
    // Created outside NavHost and passed to destinations explicitly, so every route reads and
    // changes the same auth state.
    val authViewModel: AuthViewModel = hiltViewModel()
    val authState by authViewModel.authState.collectAsState()
    val deviceSessionRevoked by authViewModel.deviceSessionRevoked.collectAsState()

    // Reruns whenever authState changes, and any non-SignedIn value clears the stack and shows
    // auth. The route check stops a second auth entry being pushed when auth is already showing.
    LaunchedEffect(authState) {
        if (authState !is AuthUiState.SignedIn) {
            if (navController.currentDestination?.route != "auth") {
                navController.navigate("auth") {
                    popUpTo(0) { inclusive = true }
                }
            }
        }
    }

    // Acts only while signed in, because the effect above already routes signed-out users. It
    // sends the user to the PIN screen without calling signOut.
    LaunchedEffect(deviceSessionRevoked) {
        if (deviceSessionRevoked && authState is AuthUiState.SignedIn) {
            if (navController.currentDestination?.route != "pin_login") {
                navController.navigate("pin_login") {
                    popUpTo(0) { inclusive = true }
                }
            }
        }
    }

    // A user who is already signed in skips the credential form and starts at the PIN prompt.
    NavHost(
        navController,
        startDestination = if (authState is AuthUiState.SignedIn) "pin_login" else "auth"
    ) {
        composable("auth") {
            AuthScreen(authViewModel)
            // After successful login, navigate to PIN screen
            LaunchedEffect(authState) {
                if (authState is AuthUiState.SignedIn) {
                    navController.navigate("pin_login") {
                        popUpTo("auth") { inclusive = true }
                    }
                }
            }
        }
        
        composable("pin_login") {
            val pinViewModel: PinLoginViewModel = hiltViewModel()
            val signedIn = authState as? AuthUiState.SignedIn
            val business = signedIn?.businessName.orEmpty()
            PinLoginScreen(
                viewModel = pinViewModel,
                businessName = if (business.isBlank()) "KT POS" else business,
                onAuthenticated = {
                    navController.navigate("dashboard") {
                        // Removing pin_login stops Back on the dashboard from reopening the PIN
                        // prompt.
                        popUpTo("pin_login") { inclusive = true }
                    }
                },
                onUseDifferentSignIn = {
                    authViewModel.signOut()
                    navController.navigate("auth") {
                        popUpTo(0) { inclusive = true }
                    }
                }
            )
        }
        
        composable("dashboard") {
            val subscriptionViewModel: SubscriptionViewModel = hiltViewModel()
            val sub by subscriptionViewModel.status.collectAsState()
            val onSignOut = {
                authViewModel.signOut()
                navController.navigate("auth") {
                    popUpTo(0) { inclusive = true }
                }
            }
            // sub can be null before a status arrives. Because the check is `== true`, null counts
            // as not locked out, so HomeScreen shows until a locked-out status is emitted.
            if (sub?.isLockedOut() == true) {
                SubscriptionScreen(
                    isLockedOut = true,
                    onSignOut = onSignOut,
                    viewModel = subscriptionViewModel
                )
            } else {
                HomeScreen(
                    authState = authState,
                    onLock = {
                        navController.navigate("pin_login") {
                            // Lock replaces the dashboard with the PIN screen, so Back cannot
                            // bypass the PIN.
                            popUpTo("dashboard") { inclusive = true }
                        }
                    },
                    onSignOut = onSignOut,
                    onManageSubscription = {
                        navController.navigate("subscription")
                    },
                    onGenerateLicenseKey = {
                        navController.navigate("admin_license_keys")
                    },
                    onOpenReports = {
                        navController.navigate("reports")
                    },
                    onOpenBillHistory = {
                        navController.navigate("bill_history")
                    }
                )
            }
        }

        // These screens are pushed on top of the dashboard, so popBackStack returns to it.
        composable("admin_license_keys") {
            GenerateLicenseKeyScreen(
                onBack = { navController.popBackStack() }
            )
        }

        composable("reports") {
            ReportsScreen(onBack = { navController.popBackStack() })
        }

        composable("bill_history") {
            BillHistoryScreen(onBack = { navController.popBackStack() })
        }

        composable("subscription") {
            // Here lockout is fixed to false, and the lockout case is handled by the dashboard's
            // own status check.
            SubscriptionScreen(
                isLockedOut = false,
                onNavigateBack = { navController.popBackStack() },
                onSignOut = {
                    authViewModel.signOut()
                    navController.navigate("auth") {
                        popUpTo(0) { inclusive = true }
                    }
                }
            )
        }
    }
}
