/*
 * Wraps a single encrypted payload as raw bytes, with no device ID.
 */
package com.galmevo.everus.data.model

data class EncryptedKeyExchangeResponse(
    val encryptedPayload: ByteArray
)
