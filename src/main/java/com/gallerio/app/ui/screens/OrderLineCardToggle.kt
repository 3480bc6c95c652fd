/*
 * Turns a checkbox change into a toggle call and drops the checked value.
 */
package com.gallerio.app.ui.screens

internal class OrderLineCardToggle(
    private val onToggleSelect: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        onToggleSelect()
    }
}
