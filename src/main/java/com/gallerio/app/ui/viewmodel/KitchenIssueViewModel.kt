package com.gallerio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallerio.app.data.SessionManager
import com.gallerio.app.data.local.InventoryItem
import com.gallerio.app.data.local.IssueLineItem
import com.gallerio.app.data.local.KitchenIssue
import com.gallerio.app.data.repository.InventoryItemRepository
import com.gallerio.app.data.repository.KitchenIssueRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Drives the Kitchen Issues screen: the list of recorded issues and the inventory items they can draw on.
 */
@HiltViewModel
class KitchenIssueViewModel @Inject constructor(
    private val repository: KitchenIssueRepository,
    private val sessionManager: SessionManager,
    inventoryItemRepository: InventoryItemRepository
) : ViewModel() {

    val issues: StateFlow<List<KitchenIssue>> = repository.observeAll()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val inventoryItems: StateFlow<List<InventoryItem>> = inventoryItemRepository.observeAll()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Records an issue by the current employee (or "Admin" when nobody is signed in).
     * [direction] defaults to "TO_KITCHEN".
     */
    fun createIssue(items: List<IssueLineItem>, notes: String?, direction: String = "TO_KITCHEN", onResult: (String?) -> Unit) {
        // An empty issue is rejected up front, and no record is created.
        if (items.isEmpty()) {
            onResult("Add at least one item.")
            return
        }
        viewModelScope.launch {
            // The signed-in employee is read when the coroutine runs. If nobody is signed in, the
            // id is null.
            val current = sessionManager.currentEmployee.value
            try {
                repository.create(
                    issuedByEmployeeId = current?.id,
                    issuedByName = current?.name ?: "Admin",
                    items = items,
                    notes = notes?.trim().takeIf { !it.isNullOrBlank() },
                    direction = direction
                )
                // This runs only after create returns; a failed create reports its error instead.
                onResult(null)
            } catch (e: Exception) {
                onResult(e.message ?: "Could not record issue")
            }
        }
    }

    fun voidIssue(id: String) {
        // Fire-and-forget: nothing reports whether the void succeeded.
        viewModelScope.launch { repository.void(id) }
    }
}
