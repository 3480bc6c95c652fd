/*
 * Keeps a live list of inventory items and lets the UI add or edit an item, checking inputs first.
 * Both write methods reject a blank name or unit through the callback before any coroutine starts;
 * otherwise they trim the inputs, save through the repository in viewModelScope, and pass null
 * once the write returns.
 */
package com.gallerio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallerio.app.data.local.InventoryItem
import com.gallerio.app.data.repository.InventoryItemRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class InventoryItemViewModel @Inject constructor(
    private val repository: InventoryItemRepository
) : ViewModel() {

    /**
     * The list starts empty and keeps collecting for 5 seconds after the last collector leaves, so
     * a quick screen rotation does not restart the repository stream.
     */
    val items: StateFlow<List<InventoryItem>> = repository.observeAll()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun addItem(
        name: String,
        unit: String,
        reorderLevel: Double,
        costPrice: Double,
        category: String?,
        onResult: (String?) -> Unit
    ) {
        // The check runs on the untrimmed text, and a name of only spaces such as "  " counts as
        // blank, so the error comes back synchronously.
        if (name.isBlank() || unit.isBlank()) {
            onResult("Enter a name and a unit.")
            return
        }
        viewModelScope.launch {
            // A category of "  " trims to "", which takeIf turns into null, so blank categories
            // are stored as null.
            repository.create(name.trim(), unit.trim(), reorderLevel, costPrice, category?.trim().takeIf { !it.isNullOrBlank() })
            onResult(null)
        }
    }

    fun updateItem(
        item: InventoryItem,
        name: String,
        unit: String,
        reorderLevel: Double,
        costPrice: Double,
        category: String?,
        onResult: (String?) -> Unit
    ) {
        if (name.isBlank() || unit.isBlank()) {
            onResult("Enter a name and a unit.")
            return
        }
        viewModelScope.launch {
            // copy keeps every field not listed here, such as the item's identity, from the
            // original item.
            val updated = item.copy(
                name = name.trim(),
                unit = unit.trim(),
                reorderLevel = reorderLevel,
                costPrice = costPrice,
                category = category?.trim().takeIf { !it.isNullOrBlank() }
            )
            repository.update(updated)
            onResult(null)
        }
    }
}
