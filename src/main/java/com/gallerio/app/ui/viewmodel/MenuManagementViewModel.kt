/*
 * Backs a menu-editing screen by exposing active categories, the items of one selected category
 * and a currency symbol as state flows, and by turning user actions into repository writes on
 * viewModelScope. The selected category id is the shared state that drives the item list. Adding a
 * category selects it, and deleting the selected one clears the selection, which empties the list.
 * New categories and items are placed at the end by counting what already exists. Item saves may
 * create a linked inventory item first, so its id is ready when the menu item is written.
 */
package com.gallerio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallerio.app.data.local.Category
import com.gallerio.app.data.local.MenuItem
import com.gallerio.app.data.repository.CategoryRepository
import com.gallerio.app.data.repository.InventoryItemRepository
import com.gallerio.app.data.repository.MenuItemRepository
import com.gallerio.app.data.repository.SettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class MenuManagementViewModel @Inject constructor(
    private val categoryRepository: CategoryRepository,
    private val menuItemRepository: MenuItemRepository,
    private val inventoryItemRepository: InventoryItemRepository,
    settingsRepository: SettingsRepository
) : ViewModel() {

    /**
     * The upstream query stays active for five seconds after the last collector leaves, so short
     * gaps such as configuration changes do not restart it.
     */
    val categories: StateFlow<List<Category>> = categoryRepository.observeActive()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val _selectedCategoryId = MutableStateFlow<String?>(null)
    val selectedCategoryId: StateFlow<String?> = _selectedCategoryId.asStateFlow()

    /**
     * flatMapLatest cancels the previous category's query whenever the selection changes. A null
     * selection gives an empty list without querying.
     */
    val items: StateFlow<List<MenuItem>> = _selectedCategoryId
        .flatMapLatest { id ->
            if (id != null) menuItemRepository.observeByCategory(id) else flowOf(emptyList())
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * The rupee sign is used both when settings are absent and before the first emission arrives.
     */
    val currencySymbol: StateFlow<String> = settingsRepository.observe()
        .map { it?.currencySymbol ?: "₹" }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "₹")

    fun selectCategory(id: String) {
        _selectedCategoryId.value = id
    }

    fun addCategory(name: String) {
        // Blank names are dropped without feedback, and the stored name is trimmed.
        if (name.isBlank()) return
        viewModelScope.launch {
            // The new category is appended at the end, so with three active categories it gets
            // sort order 3.
            val nextSort = categories.value.size
            val created = categoryRepository.create(name.trim(), nextSort)
            // Selecting the created category switches the item list to it straight away.
            _selectedCategoryId.value = created.id
        }
    }

    fun renameCategory(category: Category, newName: String) {
        if (newName.isBlank()) return
        viewModelScope.launch {
            categoryRepository.update(category.copy(name = newName.trim()))
        }
    }

    fun deleteCategory(category: Category) {
        viewModelScope.launch {
            categoryRepository.deactivate(category.id)
            // The selection is cleared only if the removed category was the selected one, which
            // leaves the item list empty.
            if (_selectedCategoryId.value == category.id) _selectedCategoryId.value = null
        }
    }

    /**
     * Add a menu item. If [addToInventory] is true, also create a linked inventory
     * item under the same name (at qty 0, threshold 0) and link it.
     */
    fun addItem(categoryId: String, name: String, price: Double, addToInventory: Boolean, discountPercent: Double = 0.0) {
        // Blank names and negative prices are ignored without feedback, while a price of zero is
        // accepted.
        if (name.isBlank() || price < 0) return
        viewModelScope.launch {
            val linkedId = if (addToInventory) {
                inventoryItemRepository.create(
                    name = name.trim(),
                    unit = "pcs",
                    reorderLevel = 0.0,
                    costPrice = 0.0,
                    category = null
                ).id
            } else null
            // first() takes one snapshot of the category's current items, so with four items the
            // new one gets sort order 4.
            val sortOrder = menuItemRepository.observeByCategory(categoryId).first().size
            menuItemRepository.create(categoryId, name.trim(), price, sortOrder, linkedId, discountPercent)
        }
    }

    /**
     * Edit a menu item: updates name, price, category and discount. An existing inventory
     * link is kept as is; without one, a new inventory item is created and linked when
     * [addToInventory] is true.
     */
    fun updateItem(
        item: MenuItem,
        newName: String,
        newPrice: Double,
        newCategoryId: String,
        addToInventory: Boolean,
        discountPercent: Double = 0.0
    ) {
        if (newName.isBlank() || newPrice < 0) return
        viewModelScope.launch {
            // Reconcile inventory link:
            // - has link: keep it, whatever addToInventory says
            // - no link + addToInventory=true: create a new inventory item
            // - no link + addToInventory=false: keep nothing
            val finalLinkedId = when {
                item.linkedInventoryItemId != null -> item.linkedInventoryItemId
                addToInventory -> inventoryItemRepository.create(
                    name = newName.trim(),
                    unit = "pcs",
                    reorderLevel = 0.0,
                    costPrice = 0.0,
                    category = null
                ).id
                else -> null
            }
            menuItemRepository.update(
                item.copy(
                    categoryId = newCategoryId,
                    name = newName.trim(),
                    price = newPrice,
                    discountPercent = discountPercent,
                    linkedInventoryItemId = finalLinkedId
                )
            )
        }
    }

    fun setItemAvailability(item: MenuItem, isAvailable: Boolean) {
        viewModelScope.launch {
            // Only the item's id is used here, and the other fields of the passed item are
            // ignored.
            menuItemRepository.setAvailability(item.id, isAvailable)
        }
    }
}
