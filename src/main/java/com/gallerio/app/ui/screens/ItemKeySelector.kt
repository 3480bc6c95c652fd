package com.gallerio.app.ui.screens

// Maps a list index to the key of the menu item at that index
class ItemKeySelector(
    private val key: (com.gallerio.app.data.local.MenuItem) -> Any,
    private val items: List<com.gallerio.app.data.local.MenuItem>
) : (Int) -> Any {
    /**
     * Throws if index is outside the captured list; count must match its size.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
