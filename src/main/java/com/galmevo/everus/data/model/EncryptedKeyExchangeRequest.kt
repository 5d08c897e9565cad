/*
 * Pairs a device ID with an encrypted payload held as raw bytes.
 */
package com.galmevo.everus.data.model

data class EncryptedKeyExchangeRequest(
    val deviceId: String,
    val encryptedPayload: ByteArray
)
