package com.gallerio.app.ui.screens

import kotlin.jvm.internal.Lambda

// Maps a list index to the key of the item at that index.
class ReportsItemsKey2(private val key: Function1<Any?, Any?>, private val items: List<*>) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The key function receives the item rather than its index; an index outside items throws
        // IndexOutOfBoundsException.
        return key.invoke(items[index])
    }
}
