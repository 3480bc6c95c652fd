/*
 * Click handler that does nothing, used while the card is not in split mode.
 */
package com.gallerio.app.ui.screens

internal object OrderLineCardNoop : () -> Unit {
    override fun invoke() = Unit
}
