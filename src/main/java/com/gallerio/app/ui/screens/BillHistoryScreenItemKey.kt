package com.gallerio.app.ui.screens

import com.gallerio.app.data.local.Bill

/**
 * Turns a per-bill key function into an index-based one by reading items[i] first.
 */
private class BillHistoryScreenItemKey(
    private val key: (Bill) -> Any?,
    private val items: List<Bill>,
) : (Int) -> Any? {
    override fun invoke(i: Int) = key(items[i])

}
