/*
 * Pairs a device label with the time of its last heartbeat.
 */
package com.gallerio.app.data.repository

data class SessionHolder(
    val deviceLabel: String,
    val lastHeartbeatAt: Long,
)
