package com.gallerio.app.ui.screens

import kotlin.jvm.internal.Lambda

// Maps a list index to the key of the item at that index.
class ReportsItemsKey14(private val key: Function1<Any?, Any?>, private val items: List<*>) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The items lookup happens first, so a bad index fails before key runs.
        return key.invoke(items[index])
    }
}
