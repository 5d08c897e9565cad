package com.galmevo.everus.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * This device's ID; its keys are kept apart, in the app's private storage.
 */
@Entity(tableName = "own_device_identity")
data class OwnDeviceIdentity(
    @PrimaryKey val deviceId: String
)
