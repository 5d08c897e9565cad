package com.galmevo.everus.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The one paired partner device with its public keys. An id of 0 lets SQLite assign one.
 */
@Entity(tableName = "relationship")
data class Relationship(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val pairedDeviceId: String,
    val pairedX25519PublicKey: ByteArray,
    val pairedEd25519PublicKey: ByteArray,
    val status: RelationshipStatus,
    val createdAt: Long,
    val updatedAt: Long
)
