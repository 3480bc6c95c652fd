/*
 * Contract for inventory item storage: a live list stream, lookup by id, creation and update.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.InventoryItem
import kotlinx.coroutines.flow.Flow

interface InventoryItemRepository {
    fun observeAll(): Flow<List<InventoryItem>>
    /**
     * Returns null when no item matches the id.
     */
    suspend fun getById(id: String): InventoryItem?
    suspend fun create(name: String, unit: String, reorderLevel: Double, costPrice: Double, category: String?): InventoryItem
    suspend fun update(item: InventoryItem)
}
