package com.gallerio.app.ui.screens

private class OrderItemsKeyMapper(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Turns the lazy list's index-based key lookup into a per-item key call.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
