package com.gallerio.app.data.lan

import com.gallerio.app.data.PreferencesManager
import java.security.MessageDigest
import java.security.SecureRandom
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Owns the LAN token store, server-enable toggle, and outbound pairing state. For the
 * server side, exposes [currentOrNewPairingToken]. For the client side, exposes
 * [pairWith] / [unpair] and the [serverBaseUrl].
 */
@Singleton
class LanPairingManager @Inject constructor(
    private val preferencesManager: PreferencesManager,
) {
    private val _isServerEnabled = MutableStateFlow(preferencesManager.isLanServerEnabled)
    val isServerEnabled: StateFlow<Boolean> = _isServerEnabled.asStateFlow()

    private val _isPaired = MutableStateFlow(preferencesManager.isLanPaired)
    val isPaired: StateFlow<Boolean> = _isPaired.asStateFlow()

    // ─── Server side ──────────────────────────────────────

    /** Returns the existing pairing token, creating one if none has been issued. */
    fun currentOrNewPairingToken(): String {
        return preferencesManager.lanPairingToken ?: regenerateToken()
    }

    /** Rotates the pairing token (old tokens stop working). */
    fun regenerateToken(): String {
        // 15 bytes = 120 bits = exactly 24 base32 chars, shown as six dash-joined groups of 4 (29
        // chars); no partial group is left.
        val bytes = ByteArray(15)
        SecureRandom().nextBytes(bytes)
        val token = base32Encode(bytes)
        // Overwrites the stored token, so validateToken rejects the previous one from now on.
        preferencesManager.setLanPairingToken(token)
        return token
    }

    fun setServerEnabled(enabled: Boolean) {
        preferencesManager.isLanServerEnabled = enabled
        _isServerEnabled.value = enabled
    }

    /** Constant-time compare of a presented token against the stored pairing token. */
    fun validateToken(presented: String?): Boolean {
        // With no token issued every presented value fails, null included.
        val stored = preferencesManager.lanPairingToken ?: return false
        if (presented == null) return false
        // Compares the formatted form, dashes included; differing lengths return false.
        return MessageDigest.isEqual(stored.toByteArray(), presented.toByteArray())
    }

    // ─── Client side ──────────────────────────────────────

    fun serverHost(): String? = preferencesManager.lanServerHost
    fun serverPort(): Int = preferencesManager.lanServerPort
    fun clientToken(): String? = preferencesManager.lanClientToken
    fun serverBusinessName(): String? = preferencesManager.lanServerBusinessName

    /** Base URL of the paired server's LAN API, or null when not paired. */
    fun serverBaseUrl(): String? {
        val host = serverHost() ?: return null
        val port = serverPort()
        return "http://$host:$port/api/v1/lan"
    }

    fun pairWith(host: String, port: Int, token: String, businessName: String?) {
        // Persisted before the flow flips, so collectors reacting to isPaired read the new values.
        preferencesManager.setLanPairing(host, port, token, businessName)
        _isPaired.value = true
    }

    fun unpair() {
        preferencesManager.clearLanPairing()
        _isPaired.value = false
    }

    /** RFC 4648 base32 (no padding). */
    private fun base32Encode(bytes: ByteArray): String {
        val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
        val sb = StringBuilder()
        var buffer = 0
        var bitsLeft = 0
        for (b in bytes) {
            // Int overflow of high bits is harmless: only the lowest bitsLeft bits are ever read,
            // and bitsLeft stays below 13.
            buffer = (buffer shl 8) or (b.toInt() and 0xFF)
            bitsLeft += 8
            while (bitsLeft >= 5) {
                bitsLeft -= 5
                val idx = (buffer shr bitsLeft) and 0x1F
                sb.append(alphabet[idx])
            }
        }
        if (bitsLeft > 0) {
            // Pads the leftover bits with zeros on the right; never reached for a 15-byte input.
            val idx = (buffer shl (5 - bitsLeft)) and 0x1F
            sb.append(alphabet[idx])
        }
        // 4-char blocks separated by dashes
        return sb.chunked(4).joinToString("-")
    }
}
