/*
 * Contract for per-entity syncing: an endpoint path, plus push and pull for each tenant.
 */
package com.gallerio.app.data.sync

import org.json.JSONException

interface EntitySyncAdapter {
    val endpoint: String
    suspend fun push(tenantId: String)
    @Throws(JSONException::class)
    suspend fun pull(tenantId: String)
}
