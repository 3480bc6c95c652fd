/*
 * Backs an employee management screen by exposing active and removed employees as flows and
 * writing changes through the repository. Adding and updating first check the name and PIN length
 * on the caller's thread. A coroutine then rejects PINs held by another employee or equal to the
 * tenant's device unlock PIN. The first failing check's message, or null on success, goes to the
 * callback.
 */
package com.gallerio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.local.Employee
import com.gallerio.app.data.repository.AuthRepository
import com.gallerio.app.data.repository.EmployeeRepository
import com.gallerio.app.data.repository.currentTenantId
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class EmployeeViewModel @Inject constructor(
    private val repository: EmployeeRepository,
    private val authRepository: AuthRepository,
    private val preferencesManager: PreferencesManager
) : ViewModel() {

    /**
     * Starts as an empty list and keeps the upstream collected for 5 seconds after the last
     * subscriber leaves, so a quick resubscribe, such as a screen rotation, reuses it.
     */
    val employees: StateFlow<List<Employee>> = repository.observeActive()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Built from the full employee list rather than a dedicated query, keeping only entries whose
     * isActive is false.
     */
    val removedEmployees: StateFlow<List<Employee>> = repository.observeAll()
        .map { list -> list.filter { !it.isActive } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Returns true when [pin] matches the device unlock PIN of the current tenant.
     */
    private suspend fun conflictsWithDevicePin(pin: String): Boolean {
        val tenantId = authRepository.currentTenantId()
        return pin == preferencesManager.getDevicePin(tenantId)
    }

    fun addEmployee(name: String, pin: String, role: String, onResult: (error: String?) -> Unit) {
        // A PIN of 4 or more characters passes, a 3-character one fails, and a whitespace-only
        // name fails, all without touching the repository.
        if (name.isBlank() || pin.length < 4) {
            onResult("Enter a name and a PIN of at least 4 digits.")
            return
        }
        viewModelScope.launch {
            // Any existing employee with this PIN, active or not as far as this code shows, blocks
            // creation.
            if (repository.getByPin(pin) != null) {
                onResult("That PIN is already in use by another employee.")
                return@launch
            }
            if (conflictsWithDevicePin(pin)) {
                onResult("That PIN is reserved for admin device unlock. Choose a different PIN.")
                return@launch
            }
            // Only the name is trimmed; the PIN is stored exactly as entered.
            repository.create(name.trim(), pin, role)
            onResult(null)
        }
    }

    fun updateEmployee(employee: Employee, newName: String, newPin: String, newRole: String, onResult: (error: String?) -> Unit) {
        if (newName.isBlank() || newPin.length < 4) {
            onResult("Enter a name and a PIN of at least 4 digits.")
            return
        }
        viewModelScope.launch {
            val pinOwner = repository.getByPin(newPin)
            // Matching the employee's own record is allowed, so saving without changing the PIN
            // succeeds.
            if (pinOwner != null && pinOwner.id != employee.id) {
                onResult("That PIN is already in use by another employee.")
                return@launch
            }
            if (conflictsWithDevicePin(newPin)) {
                onResult("That PIN is reserved for admin device unlock. Choose a different PIN.")
                return@launch
            }
            repository.update(employee.id, newName.trim(), newPin, newRole)
            onResult(null)
        }
    }

    /**
     * Marks the employee inactive rather than deleting it; inactive employees appear in [removedEmployees].
     */
    fun deactivateEmployee(id: String) {
        // No callback reports the outcome; the screen sees the change only through the two flows
        // above.
        viewModelScope.launch { repository.deactivate(id) }
    }

    fun reactivateEmployee(id: String) {
        viewModelScope.launch { repository.activate(id) }
    }
}
