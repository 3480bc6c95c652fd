package com.gallerio.app.data.printing

/**
 * Raised when a print fails, for network and Bluetooth printers alike, so callers need only one catch
 * branch for every transport.
 */
class NetworkPrintException(message: String, cause: Throwable? = null) : Exception(message, cause)
