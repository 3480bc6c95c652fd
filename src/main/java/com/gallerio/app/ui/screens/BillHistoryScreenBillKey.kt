package com.gallerio.app.ui.screens

import com.gallerio.app.data.local.Bill

/** List key: the bill id. */
private object BillHistoryScreenBillKey : (Bill) -> Any? {
    /**
     * Ids must be unique across the list; duplicate lazy keys throw.
     */
    override fun invoke(it: Bill) = it.id

}
