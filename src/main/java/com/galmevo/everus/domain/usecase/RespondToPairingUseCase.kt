package com.galmevo.everus.domain.usecase

import com.galmevo.everus.data.model.PairingResponseResult
import com.galmevo.everus.domain.repository.PairingRepository
import javax.inject.Inject

class RespondToPairingUseCase @Inject constructor(
    private val pairingRepository: PairingRepository
) {
    /**
     * Approves or declines an incoming request; an approval also arrives on the repository's
     * events, where the pairing is stored.
     */
    suspend fun execute(requestId: String, accept: Boolean): PairingResponseResult =
        pairingRepository.respondToPairingRequest(requestId, accept)
}
