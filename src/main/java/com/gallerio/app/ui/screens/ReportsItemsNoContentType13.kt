package com.gallerio.app.ui.screens

import kotlin.jvm.internal.Lambda

// Items in this list carry no content type.
object ReportsItemsNoContentType13 : Lambda<Nothing?>(1), (Any?) -> Nothing? {
    /**
     * The input is never inspected; every call returns null.
     */
    override fun invoke(it: Any?): Nothing? = null
}
