package com.galmevo.everus.domain.usecase

import com.galmevo.everus.domain.repository.IdentityRepository
import javax.inject.Inject

class GetOwnDeviceIdUseCase @Inject constructor(
    private val identityRepository: IdentityRepository
) {
    /**
     * Returns the repository's device id string, or null before one exists, with no caching in
     * this class.
     */
    suspend fun execute(): String? = identityRepository.getDeviceId()
}
