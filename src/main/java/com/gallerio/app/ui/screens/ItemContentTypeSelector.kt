package com.gallerio.app.ui.screens

// Maps a list index to the content type of the menu item at that index
class ItemContentTypeSelector(
    private val contentType: (com.gallerio.app.data.local.MenuItem) -> Any?,
    private val items: List<com.gallerio.app.data.local.MenuItem>
) : (Int) -> Any? {
    /**
     * Reads the list captured at build time, not the current state.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
