package com.gallerio.app.ui.screens

import kotlin.jvm.internal.Lambda

// Items in this list carry no content type.
object ReportsItemsNoContentType17 : Lambda<Nothing?>(1), (Any?) -> Nothing? {
    /**
     * The item is never read, so null and non-null items both give null.
     */
    override fun invoke(it: Any?): Nothing? = null
}
