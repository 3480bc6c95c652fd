/*
 * Declares the menu-item store contract: reads are exposed as flows, either all available items,
 * available items per category, or items per category, while lookup, creation, updates and
 * availability changes are suspend calls.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.MenuItem
import kotlinx.coroutines.flow.Flow

/**
 * Sellable menu items, grouped by category.
 */
interface MenuItemRepository {
    fun observeAvailable(): Flow<List<MenuItem>>
    fun observeAvailableByCategory(categoryId: String): Flow<List<MenuItem>>
    fun observeByCategory(categoryId: String): Flow<List<MenuItem>>
    suspend fun getById(id: String): MenuItem?
    suspend fun create(
        categoryId: String,
        name: String,
        price: Double,
        sortOrder: Int,
        linkedInventoryItemId: String? = null,
        discountPercent: Double = 0.0,
    ): MenuItem
    suspend fun update(item: MenuItem)
    suspend fun setAvailability(id: String, isAvailable: Boolean)
}
