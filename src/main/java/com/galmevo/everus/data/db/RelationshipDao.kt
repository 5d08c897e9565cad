/*
 * Declares the Room operations on the relationship table, which is used as one row. Reads and the
 * status update touch only the first row found, and an insert replaces any row it conflicts with.
 */
package com.galmevo.everus.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.galmevo.everus.data.model.Relationship

@Dao
interface RelationshipDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRelationship(relationship: Relationship): Long

    @Query("SELECT * FROM relationship LIMIT 1")
    suspend fun getRelationship(): Relationship?

    @Query("DELETE FROM relationship")
    suspend fun clearRelationship()
    
    @Query("UPDATE relationship SET status = :status, updatedAt = :updatedAt WHERE rowid = (SELECT rowid FROM relationship LIMIT 1)")
    suspend fun updateRelationshipStatus(status: String, updatedAt: Long)    
}
