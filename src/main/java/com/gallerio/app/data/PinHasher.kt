package com.gallerio.app.data

import java.security.MessageDigest
import java.security.SecureRandom

/**
 * Salted SHA-256 of a PIN, stored as "<salt hex>:<hash hex>". The salt travels inside the string,
 * so a hash synced from another device verifies here too.
 */
object PinHasher {
    fun hash(pin: String): String {
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        return "${salt.toHex()}:${digest(salt, pin).toHex()}"
    }

    fun verify(pin: String, hash: String): Boolean {
        val parts = hash.split(":")
        if (parts.size != 2 || parts[0].length % 2 != 0) return false
        val salt = parts[0].chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        return MessageDigest.isEqual(digest(salt, pin).toHex().toByteArray(), parts[1].toByteArray())
    }

    private fun digest(salt: ByteArray, pin: String): ByteArray =
        MessageDigest.getInstance("SHA-256").run { update(salt); digest(pin.toByteArray()) }

    private fun ByteArray.toHex() = joinToString("") { "%02x".format(it) }
}
