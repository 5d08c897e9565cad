package com.galmevo.everus.data.model

/**
 * Same shape as ChatMessage, so the two map field by field.
 */
data class ChatMessageEntity(
    val messageId: String,
    val peerDeviceId: String,
    val body: String,
    val sentAt: Long,
    val outgoing: Boolean,        // true = sent by me, false = received
    val mediaUrl: String? = null,
    val mediaType: String? = null
)
