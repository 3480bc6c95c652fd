/*
 * Applies key to the item at position i of items.
 */
package com.gallerio.app.ui.screens

class PurchaseInvoiceItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override operator fun invoke(i: Int): Any = key(items[i])
}
