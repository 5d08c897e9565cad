/*
 * Ensures a local identity exists by delegating to the identity repository, returning nothing to
 * the caller.
 */
package com.galmevo.everus.domain.usecase

import com.galmevo.everus.domain.repository.IdentityRepository
import javax.inject.Inject

class GenerateIdentityUseCase @Inject constructor(
    private val identityRepository: IdentityRepository
) {
    suspend fun execute() {
        identityRepository.ensureIdentityExists()
    }
}
