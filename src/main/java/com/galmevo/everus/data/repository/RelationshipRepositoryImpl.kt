/*
 * Passes relationship reads and writes straight to RelationshipDao. The only logic here is a
 * status change, which stores the enum's name together with the current time as the update time.
 */
package com.galmevo.everus.data.repository

import com.galmevo.everus.data.db.RelationshipDao
import com.galmevo.everus.data.model.Relationship
import com.galmevo.everus.data.model.RelationshipStatus
import com.galmevo.everus.domain.repository.RelationshipRepository
import javax.inject.Inject

class RelationshipRepositoryImpl @Inject constructor(
    private val relationshipDao: RelationshipDao
) : RelationshipRepository {

    override suspend fun getRelationship(): Relationship? = relationshipDao.getRelationship()

    override suspend fun saveRelationship(relationship: Relationship) {
        relationshipDao.insertRelationship(relationship)
    }

    /**
     * Example: PAIRED is stored as the text PAIRED, with System.currentTimeMillis() as the new
     * update time.
     */
    override suspend fun updateRelationshipStatus(status: RelationshipStatus) =
        relationshipDao.updateRelationshipStatus(status.name, System.currentTimeMillis())

    override suspend fun clearRelationship() = relationshipDao.clearRelationship()
}
