/*
 * Registration reply that carries back only a device ID.
 */
package com.galmevo.everus.data.model

data class DeviceRegistrationResponse(
    val deviceId: String
)
