package com.gallerio.app.ui.screens

import kotlin.jvm.internal.Lambda

// Maps a list index to the content type of the item at that index.
class ReportsItemsContentType15(private val contentType: Function1<Any?, Any?>, private val items: List<*>) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Whatever contentType returns for the element is passed through unchanged, null included.
        return contentType.invoke(items[index])
    }
}
