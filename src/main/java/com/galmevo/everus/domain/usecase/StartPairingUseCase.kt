package com.galmevo.everus.domain.usecase

import com.galmevo.everus.data.model.PairingResponseResult
import com.galmevo.everus.domain.repository.PairingRepository
import javax.inject.Inject

class StartPairingUseCase @Inject constructor(
    private val pairingRepository: PairingRepository
) {
    /**
     * Asks the relay to pass a pairing request to the device with targetDeviceId.
     */
    suspend fun execute(targetDeviceId: String): PairingResponseResult =
        pairingRepository.sendPairingRequest(targetDeviceId)
}
