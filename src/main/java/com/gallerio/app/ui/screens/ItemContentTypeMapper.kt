package com.gallerio.app.ui.screens

/**
 * Maps a row index to the content type of the item at that index.
 */
internal class ItemContentTypeMapper(
    private val contentType: (com.gallerio.app.data.local.InventoryItem) -> Any?,
    private val items: List<com.gallerio.app.data.local.InventoryItem>
) : (Int) -> Any? {
    /**
     * The index must lie within items, or the lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
