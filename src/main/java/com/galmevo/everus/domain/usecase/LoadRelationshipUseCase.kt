/*
 * Reads the stored relationship from the relationship repository, passing a null result through
 * unchanged with no default filled in.
 */
package com.galmevo.everus.domain.usecase

import com.galmevo.everus.data.model.Relationship
import com.galmevo.everus.domain.repository.RelationshipRepository
import javax.inject.Inject

class LoadRelationshipUseCase @Inject constructor(
    private val relationshipRepository: RelationshipRepository
) {
    suspend fun execute(): Relationship? = relationshipRepository.getRelationship()
}
