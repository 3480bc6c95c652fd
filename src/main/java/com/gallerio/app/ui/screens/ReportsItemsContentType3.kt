package com.gallerio.app.ui.screens

import kotlin.jvm.internal.Lambda

// Maps a list index to the content type of the item at that index.
class ReportsItemsContentType3(private val contentType: Function1<Any?, Any?>, private val items: List<*>) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // This mirrors the key lookup, so for a given index the key and the type come from the
        // same item.
        return contentType.invoke(items[index])
    }
}
