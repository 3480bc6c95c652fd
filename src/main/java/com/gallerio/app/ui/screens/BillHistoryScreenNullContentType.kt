package com.gallerio.app.ui.screens

/** Default content type: none. */
private object BillHistoryScreenNullContentType : (Any?) -> Nothing? {
    /**
     * A null content type puts every row in one reuse pool.
     */
    override fun invoke(item: Any?): Nothing? = null

}
