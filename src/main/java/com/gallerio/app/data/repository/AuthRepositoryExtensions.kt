package com.gallerio.app.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** Waits until the auth state is signed in or signed out and returns the signed-in tenant id; throws if there is none. */
suspend fun AuthRepository.currentTenantId(): String =
    authState.first { it is AuthUiState.SignedIn || it is AuthUiState.SignedOut }
        .let { (it as? AuthUiState.SignedIn)?.tenantId?.takeIf { id -> id.isNotBlank() } }
        ?: error("currentTenantId() called with no signed-in tenant")

/** Reactive tenant-id stream. Null unless signed in. */
fun AuthRepository.observeTenantId(): Flow<String?> =
    authState.map { (it as? AuthUiState.SignedIn)?.tenantId }
