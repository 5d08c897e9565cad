/*
 * Cancels a pairing request by id by delegating to the pairing repository and returning its result
 * unchanged.
 */
package com.galmevo.everus.domain.usecase

import com.galmevo.everus.data.model.PairingResponseResult
import com.galmevo.everus.domain.repository.PairingRepository
import javax.inject.Inject

class CancelPairingUseCase @Inject constructor(
    private val pairingRepository: PairingRepository
) {
    suspend fun execute(requestId: String): PairingResponseResult =
        pairingRepository.cancelPairingRequest(requestId)
}
