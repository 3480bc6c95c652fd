/*
 * Turns a list index into the content type of the item at that index.
 */
package com.gallerio.app.ui.screens

internal class OrderItemsContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
