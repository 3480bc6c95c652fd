package com.gallerio.app.data.repository

/** Auth + tenant binding. */
sealed class AuthUiState {
    /** Auth state not yet known. */
    object Loading : AuthUiState()
    /** User is authenticated and tenant binding is loaded. */
    data class SignedIn(
        val email: String,
        val tenantId: String,
        val role: String,
        val businessName: String,
    ) : AuthUiState()
    /** No active session. */
    object SignedOut : AuthUiState()
    /** The account needs email confirmation before the user can sign in. */
    data class NeedsConfirmation(val email: String) : AuthUiState()
}
