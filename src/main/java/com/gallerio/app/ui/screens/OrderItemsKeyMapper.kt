/*
 * Turns a list index into the key of the item at that index.
 */
package com.gallerio.app.ui.screens

internal class OrderItemsKeyMapper<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
