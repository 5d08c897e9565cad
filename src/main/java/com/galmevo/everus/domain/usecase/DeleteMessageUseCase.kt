/*
 * Forwards one message id to the chat repository's delete call and returns its Int result as
 * given.
 */
package com.galmevo.everus.domain.usecase

import com.galmevo.everus.domain.repository.ChatRepository
import javax.inject.Inject

/**
 * 指定されたメッセージを削除する。
 */
class DeleteMessageUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    suspend fun execute(messageId: String): Int =
        chatRepository.deleteMessage(messageId)
}
