package com.gallerio.app.ui.screens

import kotlin.jvm.internal.Lambda

// Items in this list carry no content type.
object ReportsItemsNoContentType5 : Lambda<Nothing?>(1), (Any?) -> Nothing? {
    /**
     * The argument is ignored, so every item, even null, yields null.
     */
    override fun invoke(it: Any?): Nothing? = null
}
