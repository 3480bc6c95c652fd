/*
 * Three possible heartbeat outcomes; only Revoked carries a SessionHolder.
 */
package com.gallerio.app.data.repository

sealed class HeartbeatResult {
    object Valid : HeartbeatResult()
    data class Revoked(val holder: SessionHolder) : HeartbeatResult()
    object Unreachable : HeartbeatResult()
}
