/*
 * Returns null for every item, so no item gets a content type.
 */
package com.gallerio.app.ui.screens

internal object OrderItemsNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
