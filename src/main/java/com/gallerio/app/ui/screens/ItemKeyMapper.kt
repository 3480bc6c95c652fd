package com.gallerio.app.ui.screens

/**
 * Maps a row index to the key of the item at that index.
 */
internal class ItemKeyMapper(
    private val key: (com.gallerio.app.data.local.InventoryItem) -> Any,
    private val items: List<com.gallerio.app.data.local.InventoryItem>
) : (Int) -> Any {
    /**
     * An index outside items throws, and returned keys must be unique.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
