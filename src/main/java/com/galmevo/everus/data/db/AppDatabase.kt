/*
 * Declares the Room database over the device identity, relationship and chat message tables and
 * hands out one DAO per table; AppModule builds it once, and the repositories reach the tables
 * only through these DAOs.
 */
package com.galmevo.everus.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.galmevo.everus.data.model.ChatMessageEntity
import com.galmevo.everus.data.model.OwnDeviceIdentity
import com.galmevo.everus.data.model.Relationship

/**
 * AppDatabase_Impl beside it is Room's generated implementation.
 */
@Database(
    entities = [OwnDeviceIdentity::class, Relationship::class, ChatMessageEntity::class],
    version = 3,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun ownDeviceIdentityDao(): OwnDeviceIdentityDao
    abstract fun relationshipDao(): RelationshipDao
    abstract fun chatMessageDao(): ChatMessageDao
}
