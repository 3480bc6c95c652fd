/*
 * Category storage contract: a live stream of active categories, plus create, edit, and soft
 * deactivation instead of deletion.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.Category

import kotlinx.coroutines.flow.Flow

interface CategoryRepository {
    fun observeActive(): Flow<List<Category>>
    suspend fun create(name: String, sortOrder: Int): Category
    suspend fun update(category: Category)
    /** Soft-delete: marks isActive = false. */
    suspend fun deactivate(id: String)
}
