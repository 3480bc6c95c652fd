package com.gallerio.app.ui.screens

import kotlin.jvm.internal.Lambda

// Items in this list carry no content type.
object ReportsItemsNoContentType9 : Lambda<Nothing?>(1), (Any?) -> Nothing? {
    /**
     * The result is always null, whatever value or null is passed in.
     */
    override fun invoke(it: Any?): Nothing? = null
}
