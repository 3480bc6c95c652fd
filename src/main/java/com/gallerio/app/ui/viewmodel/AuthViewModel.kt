/*
 * Connects the auth screens to the auth repository. Each action launches a coroutine in
 * viewModelScope and calls a repository method that returns a Result. On failure it logs the error
 * and publishes a user-facing message through errorMessage; on success it runs a caller-supplied
 * callback. Signed-in state is not reported by any action and comes only from the repository's
 * authState flow. Revocation of the device session is derived as a Boolean flow, and the
 * remembered email is read and written through the preferences manager.
 */
package com.gallerio.app.ui.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.cognito.exceptions.service.UserNotConfirmedException
import com.amplifyframework.auth.cognito.exceptions.service.UserNotFoundException
import com.amplifyframework.auth.exceptions.NotAuthorizedException
import com.gallerio.app.data.DeviceSessionManager
import com.gallerio.app.data.DeviceSessionState
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.repository.AuthRepository
import com.gallerio.app.data.repository.AuthUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * deviceSessionManager is a plain constructor parameter, not a property; it is used only to build
 * deviceSessionRevoked.
 */
@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val preferencesManager: PreferencesManager,
    deviceSessionManager: DeviceSessionManager
) : ViewModel() {

    /**
     * Exposed as the repository's own flow with no mapping, so a successful signIn shows up here
     * rather than through a callback.
     */
    val authState: StateFlow<AuthUiState> = authRepository.authState

    /**
     * True while the device session state is [DeviceSessionState.Revoked].
     */
    val deviceSessionRevoked: StateFlow<Boolean> = deviceSessionManager.state
        .map { it is DeviceSessionState.Revoked }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Holds the latest failure message, where null means no error. Each new failure overwrites the
     * previous one, and only clearError resets it, so a retry does not clear a stale message by
     * itself.
     */
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /**
     * Reads the preferences manager on every access and is never cached, so it reflects the latest
     * onSignInAttempt.
     */
    val rememberedEmail: String? get() = preferencesManager.rememberedEmail

    fun checkAuthStatus() {
        authRepository.checkAuthStatus()
    }

    fun clearError() {
        _errorMessage.value = null
    }

    /**
     * Persist or clear the "remember me" email depending on [rememberMe].
     */
    fun onSignInAttempt(email: String, rememberMe: Boolean) {
        if (rememberMe) preferencesManager.rememberedEmail = email
        else preferencesManager.clearRememberedEmail()
    }

    fun signUp(email: String, password: String, businessName: String, onNeedsConfirmation: () -> Unit) {
        viewModelScope.launch {
            // A success with needsConfirmation false runs no callback and sets no error, so the
            // caller gets no signal from this method in that case.
            authRepository.signUp(email, password, businessName)
                .onSuccess { needsConfirmation ->
                    if (needsConfirmation) onNeedsConfirmation()
                }
                .onFailure { error ->
                    logAuthFailure("signUp", error)
                    _errorMessage.value = error.message ?: "Sign up failed."
                }
        }
    }

    fun confirmSignUp(email: String, code: String, onConfirmed: () -> Unit) {
        viewModelScope.launch {
            authRepository.confirmSignUp(email, code)
                .onSuccess { onConfirmed() }
                .onFailure { error ->
                    logAuthFailure("confirmSignUp", error)
                    _errorMessage.value = error.message ?: "Confirmation failed."
                }
        }
    }

    fun signIn(email: String, password: String) {
        viewModelScope.launch {
            authRepository.signIn(email, password)
                .onFailure { error ->
                    logAuthFailure("signIn", error)
                    // Unlike the other actions, the exception's own message is never shown here;
                    // mapSignInError replaces it with one of three fixed texts.
                    _errorMessage.value = mapSignInError(error)
                }
        }
    }

    /** Requests a password reset code for [email]; calls [onCodeSent] on success. */
    fun requestPasswordReset(email: String, onCodeSent: () -> Unit) {
        viewModelScope.launch {
            authRepository.resetPassword(email)
                .onSuccess { onCodeSent() }
                .onFailure { error ->
                    logAuthFailure("resetPassword", error)
                    _errorMessage.value = error.message ?: "Couldn't send reset code. Please try again."
                }
        }
    }

    /** Confirms the reset [code] and sets [newPassword]; calls [onReset] on success. */
    fun confirmPasswordReset(email: String, code: String, newPassword: String, onReset: () -> Unit) {
        viewModelScope.launch {
            // The repository takes newPassword before code, which is the reverse of this method's
            // parameter order.
            authRepository.confirmResetPassword(email, newPassword, code)
                .onSuccess { onReset() }
                .onFailure { error ->
                    logAuthFailure("confirmResetPassword", error)
                    _errorMessage.value = error.message ?: "Couldn't reset password. Please try again."
                }
        }
    }

    /**
     * NotAuthorizedException and UserNotFoundException map to the same text, so the message does
     * not distinguish an unknown account from a wrong password.
     */
    private fun mapSignInError(error: Throwable): String = when (error) {
        is NotAuthorizedException, is UserNotFoundException -> "Wrong email or password."
        is UserNotConfirmedException -> "Please verify your email before signing in."
        else -> "Sign in failed. Please try again."
    }

    /** Logs the failure message, the recovery suggestion of an [AuthException] and the cause. */
    private fun logAuthFailure(op: String, error: Throwable) {
        val authEx = error as? AuthException
        // For errors that are not an AuthException, authEx is null and the log reads "recovery:
        // null".
        Log.e("AuthViewModel", "$op failed: ${error.message} | recovery: ${authEx?.recoverySuggestion}", error)
        error.cause?.let { Log.e("AuthViewModel", "$op cause: ${it::class.java.name}: ${it.message}", it) }
    }

    fun signOut() {
        // The repository's result is not inspected, so a failed sign-out sets no errorMessage.
        viewModelScope.launch { authRepository.signOut() }
    }
}
