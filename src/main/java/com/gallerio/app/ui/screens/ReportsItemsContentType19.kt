package com.gallerio.app.ui.screens

import kotlin.jvm.internal.Lambda

// Maps a list index to the content type of the item at that index.
class ReportsItemsContentType19(private val contentType: Function1<Any?, Any?>, private val items: List<*>) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // A null element is passed straight to contentType; only an out-of-range index throws
        // here.
        return contentType.invoke(items[index])
    }
}
