package com.gallerio.app.ui.screens

import kotlin.jvm.internal.Lambda

// Maps a list index to the content type of the item at that index.
class ReportsItemsContentType7(private val contentType: Function1<Any?, Any?>, private val items: List<*>) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The content type is derived from the element at this index, never from the index itself.
        return contentType.invoke(items[index])
    }
}
