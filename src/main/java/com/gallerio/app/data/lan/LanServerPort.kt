package com.gallerio.app.data.lan

/**
 * Port of the LAN server.
 */
const val LAN_SERVER_PORT = 8991
