/*
 * Draws one auth form whose fields and buttons depend on a local mode. The modes are sign in, sign
 * up, confirm the sign-up code, and request or confirm a password reset. Each button checks that
 * its fields are filled, clears old messages and calls AuthViewModel. The callbacks passed to the
 * view model switch to the next mode and set a notice. The entered email is kept across modes, so
 * the code steps reuse it without showing the email field.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.gallerio.app.data.repository.AuthUiState
import com.gallerio.app.ui.viewmodel.AuthViewModel

/**
 * CONFIRM follows a sign-up and RESET_CONFIRM follows a reset request. Both hide the email field
 * and show a code field instead, so they need email to be set already.
 */
private enum class AuthMode { SIGN_IN, SIGN_UP, CONFIRM, RESET_REQUEST, RESET_CONFIRM }

/** Sign in, create an account and confirm it with the mailed code, or reset a forgotten password. */
@Composable
fun AuthScreen(authViewModel: AuthViewModel) {
    val authState by authViewModel.authState.collectAsState()
    val serverError by authViewModel.errorMessage.collectAsState()
    var mode by remember { mutableStateOf(AuthMode.SIGN_IN) }
    // The email starts as the remembered one, if any. The checkbox starts ticked exactly when an
    // email was remembered.
    var email by remember { mutableStateOf(authViewModel.rememberedEmail.orEmpty()) }
    var rememberMe by remember { mutableStateOf(authViewModel.rememberedEmail != null) }
    // These use remember, not rememberSaveable, so they survive recomposition but not a
    // configuration change such as rotation.
    var password by remember { mutableStateOf("") }
    var businessName by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    // notice reports a finished step. formError holds local validation and, when both are set, is
    // shown instead of the view model's error.
    var notice by remember { mutableStateOf<String?>(null) }
    var formError by remember { mutableStateOf<String?>(null) }

    // A sign-up that still waits for its code comes back here as NeedsConfirmation.
    LaunchedEffect(authState) {
        (authState as? AuthUiState.NeedsConfirmation)?.let { email = it.email; mode = AuthMode.CONFIRM }
    }

    // Changing mode clears the local and server errors, so a message from one step doesn't show on
    // the next. notice is kept, which lets a success callback set it right after switching.
    fun switchTo(next: AuthMode) {
        mode = next
        formError = null
        authViewModel.clearError()
    }

    /** Runs [action] when every field is filled in, otherwise says what is missing. */
    fun submit(vararg fields: String, action: () -> Unit) {
        // The server error and notice are cleared before checking, so a failed check shows only
        // "Fill in every field.".
        authViewModel.clearError()
        notice = null
        formError = if (fields.any { it.isBlank() }) "Fill in every field." else null
        if (formError == null) action()
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        val title = when (mode) {
            AuthMode.SIGN_IN -> "Welcome back"
            AuthMode.SIGN_UP -> "New account"
            AuthMode.CONFIRM -> "Confirm your email"
            // Both reset steps share one title.
            AuthMode.RESET_REQUEST, AuthMode.RESET_CONFIRM -> "Reset password"
        }
        Text(title, style = MaterialTheme.typography.headlineMedium)
        val fieldModifier = Modifier.fillMaxWidth().widthIn(max = 420.dp)
        if (mode != AuthMode.CONFIRM && mode != AuthMode.RESET_CONFIRM) {
            // The email is trimmed on every change, so leading and trailing spaces never stay in
            // it. The code field below works the same way.
            OutlinedTextField(
                value = email, onValueChange = { email = it.trim() }, label = { Text("Email") },
                singleLine = true, modifier = fieldModifier,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            )
        } else {
            // The email shown is the one typed in an earlier step, or the one set from
            // NeedsConfirmation by the effect above.
            Text("A code was sent to $email.", color = MaterialTheme.colorScheme.onSurfaceVariant)
            OutlinedTextField(
                value = code, onValueChange = { code = it.trim() }, label = { Text("Code") },
                singleLine = true, modifier = fieldModifier,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )
        }
        if (mode == AuthMode.SIGN_UP) {
            // The business name isn't trimmed while typing, so spaces between words can be
            // entered. It is trimmed only when sent.
            OutlinedTextField(
                value = businessName, onValueChange = { businessName = it }, label = { Text("Business name") },
                singleLine = true, modifier = fieldModifier,
            )
        }
        // In RESET_CONFIRM this field holds the new password. Its value is kept across modes, so
        // text typed before a switch is still there.
        if (mode == AuthMode.SIGN_IN || mode == AuthMode.SIGN_UP || mode == AuthMode.RESET_CONFIRM) {
            OutlinedTextField(
                value = password, onValueChange = { password = it },
                label = { Text(if (mode == AuthMode.RESET_CONFIRM) "New password" else "Password") },
                singleLine = true, modifier = fieldModifier,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            )
        }
        // The remember choice is offered only when signing in and is passed on with the attempt.
        if (mode == AuthMode.SIGN_IN) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = rememberMe, onCheckedChange = { rememberMe = it })
                Text("Remember my email")
            }
        }

        (formError ?: serverError)?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        notice?.let { Text(it, color = MaterialTheme.colorScheme.primary) }

        when (mode) {
            AuthMode.SIGN_IN -> {
                Button(onClick = {
                    submit(email, password) {
                        // The email and remember choice go to the view model before the sign-in
                        // request is made.
                        authViewModel.onSignInAttempt(email, rememberMe)
                        authViewModel.signIn(email, password)
                    }
                }, modifier = fieldModifier) { Text("Sign in") }
                TextButton(onClick = { switchTo(AuthMode.RESET_REQUEST) }) { Text("Forgot password?") }
                TextButton(onClick = { switchTo(AuthMode.SIGN_UP) }) { Text("Create an account") }
            }
            AuthMode.SIGN_UP -> {
                Button(onClick = {
                    submit(email, password, businessName) {
                        // The callback moves the form to CONFIRM, where the same email and a code
                        // field are used.
                        authViewModel.signUp(email, password, businessName.trim()) { switchTo(AuthMode.CONFIRM) }
                    }
                }, modifier = fieldModifier) { Text("Create account") }
                TextButton(onClick = { switchTo(AuthMode.SIGN_IN) }) { Text("I have an account") }
            }
            AuthMode.CONFIRM -> {
                Button(onClick = {
                    submit(code) {
                        // When the view model runs this callback, the form returns to sign in with
                        // the code cleared and a notice set. The email stays filled in.
                        authViewModel.confirmSignUp(email, code) {
                            switchTo(AuthMode.SIGN_IN)
                            code = ""
                            notice = "Email confirmed. Sign in to continue."
                        }
                    }
                }, modifier = fieldModifier) { Text("Confirm") }
                TextButton(onClick = { switchTo(AuthMode.SIGN_IN) }) { Text("Back to sign in") }
            }
            AuthMode.RESET_REQUEST -> {
                Button(onClick = {
                    submit(email) { authViewModel.requestPasswordReset(email) { switchTo(AuthMode.RESET_CONFIRM) } }
                }, modifier = fieldModifier) { Text("Send code") }
                TextButton(onClick = { switchTo(AuthMode.SIGN_IN) }) { Text("Back to sign in") }
            }
            AuthMode.RESET_CONFIRM -> {
                Button(onClick = {
                    submit(code, password) {
                        // The callback clears the code and the new password, so the sign-in form
                        // that follows starts with an empty password field.
                        authViewModel.confirmPasswordReset(email, code, password) {
                            switchTo(AuthMode.SIGN_IN)
                            code = ""
                            password = ""
                            notice = "Password changed. Sign in with the new one."
                        }
                    }
                }, modifier = fieldModifier) { Text("Set new password") }
                TextButton(onClick = { switchTo(AuthMode.SIGN_IN) }) { Text("Back to sign in") }
            }
        }
    }
}
