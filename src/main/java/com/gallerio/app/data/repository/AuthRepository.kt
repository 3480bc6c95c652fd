package com.gallerio.app.data.repository

import kotlinx.coroutines.flow.StateFlow

/**
 * Auth + tenant-resolution boundary. Views read [authState].
 */
interface AuthRepository {
    /** Current auth + tenant binding. */
    val authState: StateFlow<AuthUiState>

    /**
     * Check existing session without prompting.
     */
    fun checkAuthStatus()

    suspend fun signIn(email: String, password: String): Result<Unit>

    suspend fun signUp(email: String, password: String, businessName: String): Result<Boolean>

    /**
     * Confirms an account left in NeedsConfirmation for this email.
     */
    suspend fun confirmSignUp(email: String, code: String): Result<Unit>

    suspend fun signOut()

    /** Starts a password reset; complete it with [confirmResetPassword]. */
    suspend fun resetPassword(email: String): Result<Unit>

    /**
     * Second step of a reset started with resetPassword for the same email.
     */
    suspend fun confirmResetPassword(email: String, newPassword: String, code: String): Result<Unit>
}
