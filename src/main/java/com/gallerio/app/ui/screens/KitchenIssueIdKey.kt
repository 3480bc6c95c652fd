package com.gallerio.app.ui.screens

import com.gallerio.app.data.local.KitchenIssue

/**
 * Stable item key for the issue list.
 */
internal object KitchenIssueIdKey : (KitchenIssue) -> Any {
    /**
     * Rows are keyed by id, so ids must be unique in the list.
     */
    override fun invoke(it: KitchenIssue): Any = it.id
}
