/*
 * Declares one suspending call that returns generated license keys wrapped in Result.
 */
package com.gallerio.app.data.repository

interface LicenseKeyRepository {
    suspend fun generate(tier: String, durationDays: Int, count: Int): Result<List<String>>
}
