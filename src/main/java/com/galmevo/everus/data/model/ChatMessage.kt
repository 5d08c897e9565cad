/*
 * Plain chat message with the same fields as ChatMessageEntity, but without Room table mapping.
 */
package com.galmevo.everus.data.model

data class ChatMessage(
    val messageId: String,
    val peerDeviceId: String,
    val body: String,
    val sentAt: Long,
    val outgoing: Boolean,
    val mediaUrl: String? = null,
    val mediaType: String? = null
)
