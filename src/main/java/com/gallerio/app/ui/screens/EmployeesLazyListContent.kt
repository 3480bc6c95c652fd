package com.gallerio.app.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gallerio.app.data.local.Employee
import com.gallerio.app.ui.viewmodel.EmployeeViewModel

/**
 * Lists active employees, then removed ones under a header; removed rows appear only while
 * showRemoved is true.
 */
@Composable
private fun EmployeesLazyListContent(
    employees: State<List<Employee>>,
    errorMessage: MutableState<String?>,
    editing: MutableState<Employee?>,
    removing: MutableState<Employee?>,
    removedEmployees: State<List<Employee>>,
    showRemoved: MutableState<Boolean>,
    viewModel: EmployeeViewModel,
) {
    LazyColumn {
        // Both item blocks key on emp.id, and LazyColumn keys must be unique across the whole
        // column, so an id must not be in both lists.
        items(
            employees.value,
            key = { emp -> emp.id },
        ) { employee ->
            ListItem(
                headlineContent = { Text(employee.name) },
                supportingContent = { Text(employee.role) },
                trailingContent = {
                    Row {
                        // Clears any earlier error so the edit form opens without a message left
                        // over from a previous attempt.
                        IconButton(onClick = {
                            errorMessage.value = null
                            editing.value = employee
                        }) {
                            Icon(Icons.Default.Edit, contentDescription = null)
                        }
                        // Only marks the employee as pending removal; deactivation itself happens
                        // in DeactivateEmployeeAction.
                        IconButton(onClick = { removing.value = employee }) {
                            Icon(Icons.Default.Delete, contentDescription = null)
                        }
                    }
                },
            )
            Divider()
        }
        // The header is skipped when nothing is removed, so showRemoved has no visible toggle
        // then.
        if (removedEmployees.value.isNotEmpty()) {
            item { RemovedEmployeesHeader(showRemoved = showRemoved, removedEmployees = removedEmployees) }
        }
        if (showRemoved.value) {
            // Reactivation goes straight to the view model, with no pending state or error
            // handling here.
            items(
                removedEmployees.value,
                key = { emp -> emp.id },
            ) { employee ->
                ListItem(
                    headlineContent = { Text(employee.name) },
                    supportingContent = { Text(employee.role) },
                    trailingContent = {
                        IconButton(
                            onClick = { viewModel.reactivateEmployee(employee.id) },
                            modifier = Modifier.size(36.dp),
                        ) {
                            Icon(Icons.Default.Refresh, contentDescription = null)
                        }
                    },
                )
                Divider()
            }
        }
    }
}
