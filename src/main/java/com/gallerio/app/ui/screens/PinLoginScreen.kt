/*
 * Gates the till behind a PIN, and hasDevicePin switches the screen between two modes. With a
 * device PIN, it verifies the entered PIN through the view model and calls onAuthenticated on
 * success. Without one, it collects a new PIN of at least 4 digits plus a confirmation and saves
 * it, which turns the screen into unlock mode. A reset dialog removes the device PIN and returns
 * the screen to setup mode. A revocation message from the view model is shown in a card until it
 * is acknowledged.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import com.gallerio.app.ui.viewmodel.PinLoginViewModel
import com.gallerio.app.ui.viewmodel.PinUnlockResult

/**
 * Unlocks the till with a staff PIN or this device's admin PIN. On a device without an admin PIN
 * the owner sets one first.
 */
@Composable
fun PinLoginScreen(
    viewModel: PinLoginViewModel,
    businessName: String,
    onAuthenticated: () -> Unit,
    onUseDifferentSignIn: () -> Unit,
) {
    val savedName by viewModel.businessName.collectAsState()
    val revocationMessage by viewModel.revocationMessage.collectAsState()
    // hasDevicePin is read from the view model once and then kept locally. Saving or resetting the
    // PIN flips it here, so the screen changes mode without reading it again.
    var hasDevicePin by remember { mutableStateOf(viewModel.hasDevicePin) }
    var pin by remember { mutableStateOf("") }
    var confirmPin by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    // busy disables Unlock while a verification is pending, so a second tap cannot start another
    // check.
    var busy by remember { mutableStateOf(false) }
    var showResetConfirm by remember { mutableStateOf(false) }
    val fieldModifier = Modifier.fillMaxWidth().widthIn(max = 360.dp)

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The name collected from the view model is shown first; businessName is used only while
        // that is null.
        Text(savedName ?: businessName, style = MaterialTheme.typography.headlineMedium)
        revocationMessage?.let { message ->
            Card(modifier = fieldModifier) {
                Column(Modifier.padding(16.dp)) {
                    Text(message, color = MaterialTheme.colorScheme.error)
                    TextButton(onClick = { viewModel.acknowledgeRevocation() }) { Text("OK") }
                }
            }
        }
        Text(
            if (hasDevicePin) "Enter your PIN" else "Set this device's admin PIN",
            style = MaterialTheme.typography.titleMedium,
        )
        // Non-digits are dropped as typed, e.g. pasting "12a4" leaves "124". Any edit also clears
        // the error.
        OutlinedTextField(
            value = pin, onValueChange = { pin = it.filter(Char::isDigit); error = null },
            label = { Text("PIN") }, singleLine = true, modifier = fieldModifier,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        )
        // The confirm field exists only in setup mode.
        if (!hasDevicePin) {
            OutlinedTextField(
                value = confirmPin, onValueChange = { confirmPin = it.filter(Char::isDigit); error = null },
                label = { Text("Confirm PIN") }, singleLine = true, modifier = fieldModifier,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            )
        }
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        if (hasDevicePin) {
            Button(enabled = !busy, modifier = fieldModifier, onClick = {
                busy = true
                viewModel.verifyPin(pin) { result ->
                    busy = false
                    // The PIN field is emptied after every result, so a wrong PIN must be typed
                    // again in full.
                    pin = ""
                    // For DeviceInUse, the message comes from the result itself rather than fixed
                    // text.
                    when (result) {
                        PinUnlockResult.Success -> onAuthenticated()
                        PinUnlockResult.WrongPin -> error = "Wrong PIN."
                        is PinUnlockResult.DeviceInUse -> error = result.message
                    }
                }
            }) { Text("Unlock") }
            TextButton(onClick = { showResetConfirm = true }) { Text("Reset device PIN") }
        } else {
            Button(modifier = fieldModifier, onClick = {
                when {
                    // The local checks run in order before setDevicePin. "12" confirmed as "12"
                    // fails on length, and "1234" against "1235" fails on the match.
                    pin.length < 4 -> error = "The PIN needs at least 4 digits."
                    pin != confirmPin -> error = "The PINs don't match."
                    else -> viewModel.setDevicePin(pin) { err ->
                        error = err
                        // A null error means the PIN was saved. The screen then switches to unlock
                        // mode with both fields emptied, while a non-null error stays on screen.
                        if (err == null) {
                            hasDevicePin = true
                            pin = ""
                            confirmPin = ""
                        }
                    }
                }
            }) { Text("Save PIN") }
        }
        TextButton(onClick = onUseDifferentSignIn) { Text("Use a different sign-in") }
    }

    // Reset sets hasDevicePin to false right after calling resetDevicePin, without waiting for a
    // result, so the setup fields appear at once.
    if (showResetConfirm) {
        AlertDialog(
            onDismissRequest = { showResetConfirm = false },
            title = { Text("Reset device PIN?") },
            text = { Text("The admin PIN of this device is removed and a new one must be set.") },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.resetDevicePin()
                    hasDevicePin = false
                    showResetConfirm = false
                }) { Text("Reset") }
            },
            dismissButton = { TextButton(onClick = { showResetConfirm = false }) { Text("Cancel") } },
        )
    }
}
