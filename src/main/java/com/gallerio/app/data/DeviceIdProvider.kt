package com.gallerio.app.data

import android.os.Build
import javax.inject.Inject
import javax.inject.Singleton

/**
 * This device's identity in the device-session lock: a stable id kept in preferences, and a label
 * that another device shows as "signed in on <label>".
 */
@Singleton
class DeviceIdProvider @Inject constructor(preferencesManager: PreferencesManager) {
    val deviceId: String = preferencesManager.getOrCreateDeviceId()
    val deviceLabel: String = "${Build.MANUFACTURER} ${Build.MODEL}"
}
