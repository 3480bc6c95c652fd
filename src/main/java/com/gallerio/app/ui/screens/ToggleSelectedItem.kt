package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Select/deselect a row. Uses current set again (not a copy from composition time)
 * so repeated taps stay correct.
 */
internal class ToggleSelectedItem(private val selectedItemIds: MutableState<Set<String>>) : (String) -> Unit {
    override fun invoke(lineId: String) {
        // Assigns a new Set rather than changing the old one, so Compose sees the change. A second
        // tap on the same id undoes the first.
        selectedItemIds.value =
            if (selectedItemIds.value.contains(lineId)) {
                selectedItemIds.value - lineId
            } else {
                selectedItemIds.value + lineId
            }
    }
}
