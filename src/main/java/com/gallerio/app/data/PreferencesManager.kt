/*
 * Stores small per-device settings in one private SharedPreferences file and exposes them as typed
 * properties and getter/setter pairs. Device-wide values use fixed keys. Per-tenant values use a
 * key built from a prefix, an optional role or entity, and the tenant id. Every write uses edit()
 * then apply(), so reads in this process see the new value at once while the disk write happens in
 * the background. Related keys, such as the LAN pairing fields or the subscription cache, are
 * written or removed together in one edit.
 */
package com.gallerio.app.data

import android.content.Context
import android.content.SharedPreferences
import com.gallerio.app.data.lan.LAN_SERVER_PORT

import java.util.UUID

class PreferencesManager(context: Context) {
    
    /**
     * Every key below lives in this file. Renaming it would make all stored values read back as
     * their defaults.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("kt_pos_prefs", Context.MODE_PRIVATE)
    
    companion object {
        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_DEVICE_PIN_PREFIX = "device_pin_"
        private const val KEY_BT_PRINTER_MAC_PREFIX = "bt_printer_mac_"
        private const val KEY_BT_PRINTER_NAME_PREFIX = "bt_printer_name_"
        private const val KEY_SYNC_CURSOR_PREFIX = "sync_cursor_"
        private const val KEY_REMEMBERED_EMAIL = "remembered_email"
        private const val KEY_SUB_STATUS = "subscription_status"
        private const val KEY_SUB_PLAN = "subscription_plan"
        private const val KEY_SUB_TRIAL_ENDS_AT = "subscription_trial_ends_at"
        private const val KEY_SUB_ENDS_AT = "subscription_ends_at"
        private const val KEY_SUB_LAST_CHECKED_AT = "subscription_last_checked_at"
        private const val KEY_SUB_TIER = "subscription_tier"

        private const val KEY_LAN_SERVER_ENABLED = "lan_server_enabled"
        private const val KEY_LAN_PAIRING_TOKEN = "lan_pairing_token"
        private const val KEY_LAN_PAIRED = "lan_paired"
        private const val KEY_LAN_SERVER_HOST = "lan_server_host"
        private const val KEY_LAN_SERVER_PORT = "lan_server_port"
        private const val KEY_LAN_CLIENT_TOKEN = "lan_client_token"
        private const val KEY_LAN_SERVER_BUSINESS_NAME = "lan_server_business_name"

        private const val KEY_KOT_FALLBACK_REMINDER_DISMISSED_PREFIX = "kot_fallback_reminder_dismissed_"
    }

    /**
     * Defaults to false, so on a fresh install the LAN server stays off until something sets it.
     */
    var isLanServerEnabled: Boolean
        get() = prefs.getBoolean(KEY_LAN_SERVER_ENABLED, false)
        set(value) = prefs.edit().putBoolean(KEY_LAN_SERVER_ENABLED, value).apply()

    /**
     * Kept apart from the client pairing fields, so clearLanPairing leaves it untouched.
     */
    val lanPairingToken: String?
        get() = prefs.getString(KEY_LAN_PAIRING_TOKEN, null)

    fun setLanPairingToken(token: String) {
        prefs.edit().putString(KEY_LAN_PAIRING_TOKEN, token).apply()
    }

    val isLanPaired: Boolean
        get() = prefs.getBoolean(KEY_LAN_PAIRED, false)

    val lanServerHost: String?
        get() = prefs.getString(KEY_LAN_SERVER_HOST, null)

    /**
     * Falls back to the shared LAN_SERVER_PORT constant when no port is stored, including after
     * clearLanPairing.
     */
    val lanServerPort: Int
        get() = prefs.getInt(KEY_LAN_SERVER_PORT, LAN_SERVER_PORT)

    val lanClientToken: String?
        get() = prefs.getString(KEY_LAN_CLIENT_TOKEN, null)

    val lanServerBusinessName: String?
        get() = prefs.getString(KEY_LAN_SERVER_BUSINESS_NAME, null)

    /**
     * Writes the paired flag, host, port, client token and business name in one batch. A null
     * businessName removes that key, because putString with null acts as remove.
     */
    fun setLanPairing(host: String, port: Int, token: String, businessName: String?) {
        prefs.edit()
            .putBoolean(KEY_LAN_PAIRED, true)
            .putString(KEY_LAN_SERVER_HOST, host)
            .putInt(KEY_LAN_SERVER_PORT, port)
            .putString(KEY_LAN_CLIENT_TOKEN, token)
            .putString(KEY_LAN_SERVER_BUSINESS_NAME, businessName)
            .apply()
    }

    /**
     * Removes only the client pairing keys, and isLanServerEnabled and lanPairingToken keep their
     * values. Afterwards isLanPaired reads false and lanServerPort returns the default.
     */
    fun clearLanPairing() {
        prefs.edit()
            .remove(KEY_LAN_PAIRED)
            .remove(KEY_LAN_SERVER_HOST)
            .remove(KEY_LAN_SERVER_PORT)
            .remove(KEY_LAN_CLIENT_TOKEN)
            .remove(KEY_LAN_SERVER_BUSINESS_NAME)
            .apply()
    }
    
    /**
     * On the first call this creates and stores a random UUID. Later calls in the process read the
     * same value from the in-memory copy, even before apply has finished writing.
     */
    fun getOrCreateDeviceId(): String {
        var deviceId = prefs.getString(KEY_DEVICE_ID, null)
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString()
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply()
        }
        return deviceId
    }
    
    fun getDevicePin(tenantId: String): String? {
        return prefs.getString("$KEY_DEVICE_PIN_PREFIX$tenantId", null)
    }
    
    fun setDevicePin(tenantId: String, pin: String) {
        prefs.edit().putString("$KEY_DEVICE_PIN_PREFIX$tenantId", pin).apply()
    }
    
    fun clearDevicePin(tenantId: String) {
        prefs.edit().remove("$KEY_DEVICE_PIN_PREFIX$tenantId").apply()
    }

    /**
     * A stored blank MAC is treated like a missing one and returns null. getBtPrinterName returns
     * whatever string is stored.
     */
    fun getBtPrinterMac(tenantId: String, role: String): String? {
        val mac = prefs.getString("$KEY_BT_PRINTER_MAC_PREFIX${role}_$tenantId", null)
        return if (mac.isNullOrBlank()) null else mac
    }

    fun getBtPrinterName(tenantId: String, role: String): String? {
        return prefs.getString("$KEY_BT_PRINTER_NAME_PREFIX${role}_$tenantId", null)
    }

    /**
     * Keys combine role and tenant, so each tenant holds one printer per role. For example, role
     * "kitchen" and tenant "t1" give "bt_printer_mac_kitchen_t1".
     */
    fun setBtPrinter(tenantId: String, role: String, mac: String, name: String) {
        prefs.edit()
            .putString("$KEY_BT_PRINTER_MAC_PREFIX${role}_$tenantId", mac)
            .putString("$KEY_BT_PRINTER_NAME_PREFIX${role}_$tenantId", name)
            .apply()
    }

    fun clearBtPrinter(tenantId: String, role: String) {
        prefs.edit()
            .remove("$KEY_BT_PRINTER_MAC_PREFIX${role}_$tenantId")
            .remove("$KEY_BT_PRINTER_NAME_PREFIX${role}_$tenantId")
            .apply()
    }
    
    /**
     * Returns 0 when nothing is stored, so an unset cursor reads the same as one set to 0.
     */
    fun getSyncCursor(tenantId: String, entity: String): Long {
        return prefs.getLong("$KEY_SYNC_CURSOR_PREFIX${entity}_$tenantId", 0L)
    }
    
    fun setSyncCursor(tenantId: String, entity: String, value: Long) {
        prefs.edit().putLong("$KEY_SYNC_CURSOR_PREFIX${entity}_$tenantId", value).apply()
    }

    /**
     * Assigning null removes the key, which does the same as clearRememberedEmail.
     */
    var rememberedEmail: String?
        get() = prefs.getString(KEY_REMEMBERED_EMAIL, null)
        set(value) {
            prefs.edit().putString(KEY_REMEMBERED_EMAIL, value).apply()
        }

    fun clearRememberedEmail() {
        prefs.edit().remove(KEY_REMEMBERED_EMAIL).apply()
    }

    /**
     * The subscription fields are independent keys. When never written, or after
     * clearSubscriptionCache, the String fields read null and the Long fields read 0.
     */
    var cachedSubscriptionStatus: String?
        get() = prefs.getString(KEY_SUB_STATUS, null)
        set(value) {
            prefs.edit().putString(KEY_SUB_STATUS, value).apply()
        }

    var cachedSubscriptionPlan: String?
        get() = prefs.getString(KEY_SUB_PLAN, null)
        set(value) {
            prefs.edit().putString(KEY_SUB_PLAN, value).apply()
        }

    var cachedTrialEndsAt: Long
        get() = prefs.getLong(KEY_SUB_TRIAL_ENDS_AT, 0L)
        set(value) {
            prefs.edit().putLong(KEY_SUB_TRIAL_ENDS_AT, value).apply()
        }

    var cachedSubscriptionEndsAt: Long
        get() = prefs.getLong(KEY_SUB_ENDS_AT, 0L)
        set(value) {
            prefs.edit().putLong(KEY_SUB_ENDS_AT, value).apply()
        }

    var cachedSubscriptionLastCheckedAt: Long
        get() = prefs.getLong(KEY_SUB_LAST_CHECKED_AT, 0L)
        set(value) {
            prefs.edit().putLong(KEY_SUB_LAST_CHECKED_AT, value).apply()
        }

    var cachedSubscriptionTier: String?
        get() = prefs.getString(KEY_SUB_TIER, null)
        set(value) {
            prefs.edit().putString(KEY_SUB_TIER, value).apply()
        }

    /**
     * Reads false until setKotFallbackReminderDismissed is called for that tenant. This class only
     * ever writes true.
     */
    fun isKotFallbackReminderDismissed(tenantId: String): Boolean =
        prefs.getBoolean("$KEY_KOT_FALLBACK_REMINDER_DISMISSED_PREFIX$tenantId", false)

    fun setKotFallbackReminderDismissed(tenantId: String) {
        prefs.edit().putBoolean("$KEY_KOT_FALLBACK_REMINDER_DISMISSED_PREFIX$tenantId", true).apply()
    }

    /**
     * Drops all six subscription keys in one edit and leaves every other setting in place.
     */
    fun clearSubscriptionCache() {
        prefs.edit()
            .remove(KEY_SUB_STATUS)
            .remove(KEY_SUB_PLAN)
            .remove(KEY_SUB_TRIAL_ENDS_AT)
            .remove(KEY_SUB_ENDS_AT)
            .remove(KEY_SUB_LAST_CHECKED_AT)
            .remove(KEY_SUB_TIER)
            .apply()
    }
}
