/*
 * Holds the signed-in employee as a StateFlow for observers and ties logout to releasing the
 * device session.
 */
package com.gallerio.app.data

import com.gallerio.app.data.local.Employee

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class SessionManager @Inject constructor(
    private val deviceSessionManager: DeviceSessionManager
) {
    private val _currentEmployee = MutableStateFlow<Employee?>(null)
    val currentEmployee: StateFlow<Employee?> = _currentEmployee.asStateFlow()
    
    fun setCurrentEmployee(employee: Employee?) {
        _currentEmployee.value = employee
    }
    
    /**
     * Both clear variants null the employee first and then release the device session. This one
     * calls the blocking release, and clearSuspending awaits the suspending one.
     */
    fun clear() {
        _currentEmployee.value = null
        deviceSessionManager.stopAndRelease()
    }

    suspend fun clearSuspending() {
        _currentEmployee.value = null
        deviceSessionManager.stopAndReleaseSuspending()
    }
}
