package com.gallerio.app.data.local

import kotlin.Pair

// Wraps the first element (the column name) in backticks for use in SQL.
internal object QuotedTargetName : (Pair<String, String>) -> CharSequence {
    /**
     * The second element is ignored; only the first gets quoted.
     */
    override fun invoke(pair: Pair<String, String>): CharSequence = "`${pair.first}`"
}
