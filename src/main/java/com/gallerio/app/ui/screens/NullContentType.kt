package com.gallerio.app.ui.screens

// Default content type for LazyListScope.items: always null
/**
 * Every row gets a null content type, so all rows count as one type.
 */
internal object NullContentType : (Any?) -> Nothing? {
    /**
     * A null content type puts every row in one shared reuse pool.
     */
    override fun invoke(item: Any?): Nothing? = null
}
