/*
 * Forwards a peer device id to the chat repository's delete-all call and returns its Int result
 * unchanged, with no checks here.
 */
package com.galmevo.everus.domain.usecase

import com.galmevo.everus.domain.repository.ChatRepository
import javax.inject.Inject

/**
 * 特定パートナーとの全メッセージを削除する。
 */
class DeleteAllMessagesUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    suspend fun execute(peerDeviceId: String): Int =
        chatRepository.deleteAllMessages(peerDeviceId)
}
