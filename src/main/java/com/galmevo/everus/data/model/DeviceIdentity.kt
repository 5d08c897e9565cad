/*
 * Device ID with raw X25519 and Ed25519 public key bytes; data-class equality compares the arrays
 * by reference.
 */
package com.galmevo.everus.data.model

data class DeviceIdentity(
    val deviceId: String,
    val x25519PublicKey: ByteArray,
    val ed25519PublicKey: ByteArray
)
