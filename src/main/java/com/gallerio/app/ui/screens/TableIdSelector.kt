/*
 * Stateless singleton that maps each DiningTable to its id, typed as Any.
 */
package com.gallerio.app.ui.screens

import com.gallerio.app.data.local.DiningTable

internal object TableIdSelector : (DiningTable) -> Any {
    override fun invoke(t: DiningTable) = t.id
}
