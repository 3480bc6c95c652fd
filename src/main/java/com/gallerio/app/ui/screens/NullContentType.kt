package com.gallerio.app.ui.screens

/**
 * Every row gets a null content type, so all rows count as one type.
 */
internal object NullContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
