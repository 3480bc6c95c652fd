package com.gallerio.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gallerio.app.data.local.Employee
import com.gallerio.app.ui.viewmodel.EmployeeViewModel

/**
 * Lists active employees, then removed ones under a header; removed rows appear only while
 * showRemoved is true. The error of the last edit is shown in the edit dialog, not here.
 */
internal fun LazyListScope.employeeListItems(
    employees: List<Employee>,
    removedEmployees: List<Employee>,
    @Suppress("UNUSED_PARAMETER") editError: String?,
    onEdit: (Employee) -> Unit,
    onRemove: (Employee) -> Unit,
    showRemoved: Boolean,
    onToggleRemoved: (Boolean) -> Unit,
    vm: EmployeeViewModel,
) {
    // LazyColumn keys must be unique across the whole column. The two lists come from separate
    // flows, so for a moment after a removal or reactivation one id can stand in both: removed
    // rows get their own keys.
    items(
        employees,
        key = { emp -> emp.id },
    ) { employee ->
        ListItem(
            headlineContent = { Text(employee.name) },
            supportingContent = { Text(employee.role) },
            trailingContent = {
                Row {
                    // onEdit clears any earlier error so the edit form opens without a message
                    // left over from a previous attempt.
                    IconButton(onClick = { onEdit(employee) }) {
                        Icon(Icons.Default.Edit, contentDescription = "Edit ${employee.name}")
                    }
                    // Only marks the employee as pending removal; deactivation itself happens
                    // when the confirmation is accepted.
                    IconButton(onClick = { onRemove(employee) }) {
                        Icon(Icons.Default.Delete, contentDescription = "Remove ${employee.name}")
                    }
                }
            },
        )
        Divider()
    }
    // The header is skipped when nothing is removed, so showRemoved has no visible toggle
    // then.
    if (removedEmployees.isNotEmpty()) {
        item { RemovedEmployeesHeader(showRemoved = showRemoved, count = removedEmployees.size, onToggle = onToggleRemoved) }
    }
    if (showRemoved) {
        // Reactivation goes straight to the view model, with no pending state or error
        // handling here.
        items(
            removedEmployees,
            key = { emp -> "removed-${emp.id}" },
        ) { employee ->
            ListItem(
                headlineContent = { Text(employee.name) },
                supportingContent = { Text(employee.role) },
                trailingContent = {
                    IconButton(
                        onClick = { vm.reactivateEmployee(employee.id) },
                        modifier = Modifier.size(36.dp),
                    ) {
                        Icon(Icons.Default.Refresh, contentDescription = "Reactivate ${employee.name}")
                    }
                },
            )
            Divider()
        }
    }
}

/** "Removed (n)", tapping it shows or hides the removed employees. */
@Composable
internal fun RemovedEmployeesHeader(showRemoved: Boolean, count: Int, onToggle: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable { onToggle(!showRemoved) }.padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("Removed ($count)", Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
        Icon(if (showRemoved) Icons.Default.ExpandLess else Icons.Default.ExpandMore, contentDescription = null)
    }
}
