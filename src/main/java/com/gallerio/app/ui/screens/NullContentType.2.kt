package com.gallerio.app.ui.screens

// Default content type for LazyListScope.items: always null
object NullContentType : (Any?) -> Any? {
    /**
     * A null content type puts every row in one shared reuse pool.
     */
    override fun invoke(item: Any?): Any? = null
}
