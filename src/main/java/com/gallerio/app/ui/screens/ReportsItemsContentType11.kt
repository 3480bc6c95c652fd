package com.gallerio.app.ui.screens

import kotlin.jvm.internal.Lambda

// Maps a list index to the content type of the item at that index.
class ReportsItemsContentType11(private val contentType: Function1<Any?, Any?>, private val items: List<*>) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The index is read against this same list, so it must stay the list handed in.
        return contentType.invoke(items[index])
    }
}
