/*
 * Declares dining-table operations: a Flow of active tables that re-emits lists, plus suspend
 * calls to create, update and deactivate.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.DiningTable
import kotlinx.coroutines.flow.Flow

interface DiningTableRepository {
    fun observeActive(): Flow<List<DiningTable>>
    suspend fun create(name: String, sortOrder: Int): DiningTable
    suspend fun update(table: DiningTable)
    suspend fun deactivate(id: String)
}
