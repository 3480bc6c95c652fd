package com.gallerio.app.data.repository

/**
 * Linear pack ladder used for feature gating (Starter → Medium → Premium).
 * Higher rank = superset of features.
 */
object PackTier {
    private val RANK = mapOf("starter" to 1, "medium" to 2, "premium" to 3)

    /**
     * True when [tier] satisfies [required]. Unknown/null tiers have no rank
     * and therefore do not pass. Unknown required values
     * throw, since the lookup uses getValue.
     */
    fun meetsOrExceeds(tier: String?, required: String): Boolean {
        // A null or unknown tier gets rank 0. Against "starter" (rank 1) the check is 0 >= 1,
        // which fails.
        val have = RANK[tier] ?: 0
        return have >= RANK.getValue(required)
    }
}
