/*
 * Gives every item a null content type and ignores its argument.
 */
package com.gallerio.app.ui.screens

object PurchaseInvoiceNullContentType : (Any) -> Any? {
    override operator fun invoke(item: Any): Any? = null
}
