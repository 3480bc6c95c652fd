/*
 * Contract for employees: flows of active or all employees, a PIN lookup that returns null when
 * nothing matches, and create, update, activate and deactivate.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.Employee
import kotlinx.coroutines.flow.Flow

interface EmployeeRepository {
    fun observeActive(): Flow<List<Employee>>
    fun observeAll(): Flow<List<Employee>>
    suspend fun create(name: String, pin: String, role: String): Employee
    suspend fun getByPin(pin: String): Employee?
    suspend fun deactivate(id: String)
    suspend fun activate(id: String)
    suspend fun update(id: String, name: String, pin: String, role: String)
}
