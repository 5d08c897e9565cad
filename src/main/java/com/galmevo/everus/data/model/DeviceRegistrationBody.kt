/*
 * Registration payload holding a device ID, both public keys and a signature, all as strings.
 */
package com.galmevo.everus.data.model

data class DeviceRegistrationBody(
    val deviceId: String,
    val ed25519PublicKey: String,
    val x25519PublicKey: String,
    val signature: String
)
