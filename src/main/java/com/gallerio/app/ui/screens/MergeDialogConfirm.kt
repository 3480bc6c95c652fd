/*
 * Binds one target order to the confirm callback, so a single click passes that order on.
 */
package com.gallerio.app.ui.screens

import com.gallerio.app.data.local.TableOrder

internal class MergeDialogConfirm(
    private val onConfirm: (TableOrder) -> Unit,
    private val targetOrder: TableOrder
) : () -> Unit {
    override fun invoke() {
        onConfirm(targetOrder)
    }
}
