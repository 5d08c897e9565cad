/*
 * Passes a peer device id and the raw jsonData string to the chat repository's import, returning
 * its Int result unchanged.
 */
package com.galmevo.everus.domain.usecase

import com.galmevo.everus.domain.repository.ChatRepository
import javax.inject.Inject

class ImportMessagesUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    suspend fun execute(peerDeviceId: String, jsonData: String): Int =
        chatRepository.importMessages(peerDeviceId, jsonData)
}
