/*
 * Returns the chat repository's String export for one peer device, with no formatting or checks
 * added.
 */
package com.galmevo.everus.domain.usecase

import com.galmevo.everus.domain.repository.ChatRepository
import javax.inject.Inject

class ExportMessagesUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    suspend fun execute(peerDeviceId: String): String =
        chatRepository.exportMessages(peerDeviceId)
}
