/*
 * Turns a per-bill content-type function into an index-based one by reading items[i] first.
 */
package com.gallerio.app.ui.screens

import com.gallerio.app.data.local.Bill

private class BillHistoryScreenItemContentType(
    private val contentType: (Bill) -> Any?,
    private val items: List<Bill>,
) : (Int) -> Any? {
    override fun invoke(i: Int) = contentType(items[i])

}
