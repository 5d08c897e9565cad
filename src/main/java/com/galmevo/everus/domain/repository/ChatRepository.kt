/*
 * Declares chat message storage, observation, deletion, export and import, each keyed by peer
 * device ID except single-message save and delete.
 */
package com.galmevo.everus.domain.repository

import com.galmevo.everus.data.model.ChatMessage
import kotlinx.coroutines.flow.Flow

interface ChatRepository {
    /**
     * Returns a Flow, so callers collect a stream of message lists instead of a single read.
     */
    fun observeMessages(peerDeviceId: String): Flow<List<ChatMessage>>
    suspend fun saveMessage(message: ChatMessage): Boolean
    suspend fun deleteMessage(messageId: String): Int
    suspend fun deleteAllMessages(peerDeviceId: String): Int
    suspend fun exportMessages(peerDeviceId: String): String
    suspend fun importMessages(peerDeviceId: String, jsonData: String): Int
}
