package com.gallerio.app.data.repository

private const val LAN_POLL_INTERVAL_MS = 3_000L

private const val LAN_ERROR_MESSAGE = "Lost connection to server \u2014 check pairing"
