package com.gallerio.app.ui.screens

import com.gallerio.app.data.local.IssueLineItem

/**
 * Renders one issued line as name, quantity and unit.
 */
internal object IssueLineLabel : (IssueLineItem) -> CharSequence {
    /**
     * There is no space before the unit, so qty 2 with unit kg reads "2kg".
     */
    override fun invoke(it: IssueLineItem): CharSequence = "${it.name} ${it.qty}${it.unit}"
}
