/*
 * Shows the staff roster screen and its add, edit and remove dialogs, driven by employee lists and
 * actions from an injected view model. The screen holds which dialog is open and a single error
 * string shared by the add and edit dialogs. Saving sends the form values to the view model with a
 * callback. A null error from that callback closes the dialog, and any other value keeps it open
 * and shows the message. Removing asks for confirmation first, then deactivates the employee by
 * id.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.gallerio.app.data.local.Employee
import com.gallerio.app.ui.viewmodel.EmployeeViewModel

/**
 * Lists the roles offered in the role menu, in menu order; the first entry is the default role for
 * a new employee.
 */
private val ROLES = listOf("ADMIN", "CASHIER", "WAITER", "KITCHEN", "ACCOUNTANT")

// Employee roster: list, add, edit and remove staff.
@Composable
fun EmployeesScreen(viewModel: EmployeeViewModel = hiltViewModel()) {
    // Both lists are collected as Compose state, so each emission from the view model recomposes
    // the screen.
    val employees by viewModel.employees.collectAsState()
    val removedEmployees by viewModel.removedEmployees.collectAsState()
    var showAdd by remember { mutableStateOf(false) }
    var toEdit by remember { mutableStateOf<Employee?>(null) }
    // This one message is shared by the add dialog, the edit dialog and the list. It is cleared
    // whenever a dialog opens or is dismissed, so a stale error never shows in a freshly opened
    // form.
    var error by remember { mutableStateOf<String?>(null) }
    // When non-null, the remove confirmation is shown for this employee; the edit dialog uses
    // toEdit the same way.
    var toRemove by remember { mutableStateOf<Employee?>(null) }
    // Whether the removed-employees section is expanded; collapsed by default.
    var showRemoved by remember { mutableStateOf(false) }

    // Zero content insets mean the Scaffold adds no system-bar padding of its own; the padding
    // lambda value then only reflects the Scaffold's own layout.
    Scaffold(
        contentWindowInsets = WindowInsets(0),
        floatingActionButton = {
            FloatingActionButton(onClick = { error = null; showAdd = true }) { Icon(Icons.Default.Add, "Add employee") }
        },
    ) { padding ->
        if (employees.isEmpty() && removedEmployees.isEmpty()) {
            // The empty message appears only when both the active and removed lists are empty. If
            // only removed employees exist, the list still renders so the removed section stays
            // reachable.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text("No employees yet. Tap + to add one.", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        } else {
            // The 88dp bottom content padding leaves room below the last item so the floating add
            // button does not cover it.
            LazyColumn(Modifier.fillMaxSize().padding(padding).padding(16.dp), contentPadding = PaddingValues(bottom = 88.dp)) {
                // Every callback only updates this screen's state, such as which employee to edit
                // or remove and whether the removed section is open. The view model is passed
                // through for any actions the list performs itself.
                employeeListItems(
                    employees = employees,
                    removedEmployees = removedEmployees,
                    editError = error,
                    onEdit = { error = null; toEdit = it },
                    onRemove = { toRemove = it },
                    showRemoved = showRemoved,
                    onToggleRemoved = { showRemoved = it },
                    vm = viewModel,
                )
            }
        }
    }

    // Add-employee dialog.
    if (showAdd) {
        // The callback from addEmployee decides the outcome: a null error closes the dialog, while
        // a message keeps it open with the typed values intact.
        EmployeeDialog(
            title = "New Employee",
            initialName = "",
            initialPin = "",
            initialRole = ROLES.first(),
            errorMessage = error,
            onDismiss = { showAdd = false; error = null },
            onConfirm = { name, pin, role -> viewModel.addEmployee(name, pin, role) { err -> error = err; if (err == null) showAdd = false } },
        )
    }

    // Edit-employee dialog; the PIN field starts empty, so editing always asks for a PIN.
    toEdit?.let { emp ->
        EmployeeDialog(
            title = "Edit Employee",
            initialName = emp.name,
            initialPin = "",
            initialRole = emp.role,
            errorMessage = error,
            onDismiss = { toEdit = null; error = null },
            onConfirm = { name, pin, role -> viewModel.updateEmployee(emp, name, pin, role) { err -> error = err; if (err == null) toEdit = null } },
        )
    }

    // Remove-employee confirmation.
    toRemove?.let { emp ->
        AlertDialog(
            onDismissRequest = { toRemove = null },
            confirmButton = { TextButton(onClick = { viewModel.deactivateEmployee(emp.id); toRemove = null }) { Text("Remove") } },
            dismissButton = { TextButton(onClick = { toRemove = null }) { Text("Cancel") } },
            title = { Text("Remove ${emp.name}?") },
            text = { Text("This employee will be moved to the removed list.") },
        )
    }
}

/**
 * Needed because ExposedDropdownMenuBox and its menu are experimental Material 3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun EmployeeDialog(
    title: String,
    initialName: String,
    initialPin: String,
    initialRole: String,
    errorMessage: String?,
    onDismiss: () -> Unit,
    onConfirm: (name: String, pin: String, role: String) -> Unit,
) {
    // Form state is seeded from the initial values only when the dialog enters composition,
    // because remember has no keys. The parent removes the dialog on close, so each opening starts
    // fresh.
    var name by remember { mutableStateOf(initialName) }
    var pin by remember { mutableStateOf(initialPin) }
    var role by remember { mutableStateOf(initialRole) }
    var expanded by remember { mutableStateOf(false) }

    // Save is enabled only when the name has a non-whitespace character and the PIN is at least
    // four characters long. For example, "123" keeps Save disabled and "1234" enables it.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(name, pin, role) }, enabled = name.isNotBlank() && pin.length >= 4) { Text("Save") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(title) },
        text = {
            Column(Modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedTextField(name, { name = it }, singleLine = true, label = { Text("Name") })
                OutlinedTextField(
                    value = pin,
                    onValueChange = { pin = it },
                    singleLine = true,
                    label = { Text("PIN (4+ digits)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                )
                // The box toggles expanded when the anchor field is tapped. Choosing an item or
                // dismissing the menu sets it back to false.
                ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
                    val roundedShape = RoundedCornerShape(28.dp)
                    // The focus flag, border colour and shape go to dropdownHoverBorder. The same
                    // rounded shape is also given to the field itself.
                    val isFocused by rememberFocusedState()
                    val rowBorder = MaterialTheme.colorScheme.outline.copy(alpha = 0.50f)
                    // The field is read-only and ignores typed input, so the role can change only
                    // through the menu items below. menuAnchor positions the menu against this
                    // field.
                    OutlinedTextField(
                        value = role,
                        onValueChange = {},
                        readOnly = true,
                        singleLine = true,
                        label = { Text("Role") },
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
                        colors = roundedFieldColors(),
                        shape = roundedShape,
                        modifier = Modifier.menuAnchor().fillMaxWidth().dropdownHoverBorder(isFocused, rowBorder, roundedShape),
                    )
                    ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                        ROLES.forEach { r ->
                            DropdownMenuItem(text = { Text(r) }, onClick = { role = r; expanded = false })
                        }
                    }
                }
                // The message comes from the parent's error state, which the view model callback
                // sets after a failed save.
                if (errorMessage != null) Text(errorMessage, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            }
        },
    )
}
