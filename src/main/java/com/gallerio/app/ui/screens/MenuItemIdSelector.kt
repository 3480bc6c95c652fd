/*
 * Returns a menu item's id, typed as Any for use as a key.
 */
package com.gallerio.app.ui.screens

import com.gallerio.app.data.local.MenuItem

internal object MenuItemIdSelector : Function1<MenuItem, Any> {
    override fun invoke(menuItem: MenuItem): Any = menuItem.id
}
