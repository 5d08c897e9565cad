/*
 * Exposes the chat repository's message Flow for one peer device without suspending, leaving
 * collection and its lifetime to the caller.
 */
package com.galmevo.everus.domain.usecase

import com.galmevo.everus.data.model.ChatMessage
import com.galmevo.everus.domain.repository.ChatRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveChatMessagesUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    fun execute(peerDeviceId: String): Flow<List<ChatMessage>> =
        chatRepository.observeMessages(peerDeviceId)
}
