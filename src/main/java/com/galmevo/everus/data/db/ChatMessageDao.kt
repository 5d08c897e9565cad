/*
 * Room queries for chat messages keyed by messageId: observeMessages emits one peer's messages
 * ordered by sentAt and emits again whenever the table changes, and both deletes return how many
 * rows they removed.
 */
package com.galmevo.everus.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.galmevo.everus.data.model.ChatMessageEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ChatMessageDao {
    @Insert(onConflict = androidx.room.OnConflictStrategy.IGNORE) // ignores dupl of mssgId
    suspend fun insertMessage(message: ChatMessageEntity): Long

    @Query("SELECT * FROM chat_message WHERE peerDeviceId = :peerDeviceId ORDER BY sentAt")
    fun observeMessages(peerDeviceId: String): Flow<List<ChatMessageEntity>>

    @Query("DELETE FROM chat_message WHERE messageId = :messageId")
    suspend fun deleteMessage(messageId: String): Int

    /**
     * Not suspend, so it blocks the calling thread until the delete finishes.
     */
    @Query("DELETE FROM chat_message WHERE peerDeviceId = :peerDeviceId")
    fun deleteAllMessages(peerDeviceId: String): Int
}
