/*
 * Gives each order item its id as its list key.
 */
package com.gallerio.app.ui.screens

import com.gallerio.app.data.local.TableOrderItem

internal object OrderDetailsItemKey : (TableOrderItem) -> Any {
    override fun invoke(it: TableOrderItem) = it.id
}
