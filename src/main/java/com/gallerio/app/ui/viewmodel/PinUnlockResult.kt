package com.gallerio.app.ui.viewmodel

/** Outcome of a PIN attempt on the tablet PIN screen. */
sealed class PinUnlockResult {
    /** PIN matched — the tablet is unlocked and the current employee is set. */
    object Success : PinUnlockResult()

    /** PIN matched neither the owner device PIN nor any employee PIN. */
    object WrongPin : PinUnlockResult()

    /**
     * PIN matched, but another device already holds this account, so the claim
     * was denied. [message] tells the user where the account is signed in.
     */
    data class DeviceInUse(val message: String) : PinUnlockResult()
}
