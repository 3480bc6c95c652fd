package com.gallerio.app.ui.screens

import kotlin.jvm.internal.Lambda

// Maps a list index to the key of the item at that index.
class ReportsItemsKey18(private val key: Function1<Any?, Any?>, private val items: List<*>) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The key comes from the element, so reordering items keeps each item's key.
        return key.invoke(items[index])
    }
}
