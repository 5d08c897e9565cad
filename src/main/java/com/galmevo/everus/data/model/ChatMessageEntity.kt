/*
 * Room row for one chat message, keyed by messageId; media URL and type stay null for text-only
 * messages.
 */
package com.galmevo.everus.data.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The composite index on peerDeviceId then sentAt suits lookups that filter by one peer and order
 * by send time.
 */
@Entity(tableName = "chat_message", indices = [Index(value = ["peerDeviceId", "sentAt"])])
data class ChatMessageEntity(
    @PrimaryKey val messageId: String,
    val peerDeviceId: String,
    val body: String,
    val sentAt: Long,
    val outgoing: Boolean,        // true = sent by me, false = received
    val mediaUrl: String? = null,
    val mediaType: String? = null
)
