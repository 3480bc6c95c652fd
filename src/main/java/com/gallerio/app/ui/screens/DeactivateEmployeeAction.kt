/*
 * Returns a callback that asks the view model to deactivate this employee by id, then sets
 * removing to null.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState
import com.gallerio.app.data.local.Employee
import com.gallerio.app.ui.viewmodel.EmployeeViewModel

private fun DeactivateEmployeeAction(
    viewModel: EmployeeViewModel,
    employee: Employee,
    removing: MutableState<Employee?>,
) = {
    viewModel.deactivateEmployee(employee.id)
    removing.value = null
}
