package com.gallerio.app.ui.screens

import kotlin.jvm.internal.Lambda

// Maps a list index to the key of the item at that index.
class ReportsItemsKey6(private val key: Function1<Any?, Any?>, private val items: List<*>) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The index must be within items' current size; the key depends only on the element.
        return key.invoke(items[index])
    }
}
