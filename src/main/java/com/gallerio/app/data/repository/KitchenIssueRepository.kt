/*
 * Contract for kitchen stock issues: observe all, record a new issue with line items, and void one
 * by id.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.local.IssueLineItem
import com.gallerio.app.data.local.KitchenIssue
import kotlinx.coroutines.flow.Flow

interface KitchenIssueRepository {
    fun observeAll(): Flow<List<KitchenIssue>>
    /**
     * direction defaults to TO_KITCHEN when omitted.
     */
    suspend fun create(
        issuedByEmployeeId: String?,
        issuedByName: String?,
        items: List<IssueLineItem>,
        notes: String?,
        direction: String = "TO_KITCHEN"
    ): KitchenIssue
    suspend fun void(id: String)
}
