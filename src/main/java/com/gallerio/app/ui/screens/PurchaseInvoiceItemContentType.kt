/*
 * Maps a list position to a content type by applying contentType to the item at that position.
 */
package com.gallerio.app.ui.screens

class PurchaseInvoiceItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override operator fun invoke(i: Int): Any? = contentType(items[i])
}
