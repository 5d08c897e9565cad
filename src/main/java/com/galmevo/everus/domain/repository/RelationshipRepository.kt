package com.galmevo.everus.domain.repository

import com.galmevo.everus.data.model.Relationship
import com.galmevo.everus.data.model.RelationshipStatus

/**
 * Repository interface for managing relationship state.
 */
interface RelationshipRepository {

    /**
     * Gets the current active relationship, if any.
     */
    suspend fun getRelationship(): Relationship?

    /**
     * Saves a new relationship or updates an existing one.
     */
    suspend fun saveRelationship(relationship: Relationship)
    
    /**
     * Convenience method to update just the status of the current relationship.
     */
    suspend fun updateRelationshipStatus(status: RelationshipStatus)

    /**
     * Clears all relationship data.
     */
    suspend fun clearRelationship()
}
