/*
 * Connects the domain ChatRepository to the Room message table. It converts each ChatMessage to
 * and from ChatMessageEntity, and it serialises one peer's history to a JSON array and back. An
 * insert that returns -1 is read as a message already stored, which both saveMessage and
 * importMessages rely on. Import reads the exact fields that export writes, so changing a key name
 * in one requires the same change in the other.
 */
package com.galmevo.everus.data.repository

import com.galmevo.everus.data.db.ChatMessageDao
import com.galmevo.everus.data.model.ChatMessage
import com.galmevo.everus.data.model.ChatMessageEntity
import com.galmevo.everus.domain.repository.ChatRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ChatRepositoryImpl @Inject constructor(
    private val chatMessageDao: ChatMessageDao
) : ChatRepository {

    /**
     * Each list the DAO emits is converted whole, so collectors receive domain objects only.
     */
    override fun observeMessages(peerDeviceId: String): Flow<List<ChatMessage>> =
        chatMessageDao.observeMessages(peerDeviceId).map { entities -> entities.map { it.toMessage() } }

    /**
     * False when a message with the same ID is already stored.
     */
    override suspend fun saveMessage(message: ChatMessage): Boolean =
        chatMessageDao.insertMessage(message.toEntity()) != -1L

    override suspend fun deleteMessage(messageId: String): Int = chatMessageDao.deleteMessage(messageId)

    // The DAO's bulk delete blocks, so it runs off the caller's thread.
    override suspend fun deleteAllMessages(peerDeviceId: String): Int =
        withContext(Dispatchers.IO) { chatMessageDao.deleteAllMessages(peerDeviceId) }

    /**
     * A JSON array of the peer's messages, oldest first.
     */
    override suspend fun exportMessages(peerDeviceId: String): String {
        val messages = JSONArray()
        // first() takes the current list and stops collecting, so export returns at once and
        // ignores later changes.
        for (entity in chatMessageDao.observeMessages(peerDeviceId).first()) {
            messages.put(
                JSONObject()
                    .put("messageId", entity.messageId)
                    .put("body", entity.body)
                    .put("sentAt", entity.sentAt)
                    .put("outgoing", entity.outgoing)
                    .put("mediaUrl", entity.mediaUrl ?: JSONObject.NULL)
                    .put("mediaType", entity.mediaType ?: JSONObject.NULL)
            )
        }
        return messages.toString()
    }

    /**
     * Stores the exported messages under peerDeviceId and returns how many were new. Text that
     * is not such an export imports nothing.
     */
    override suspend fun importMessages(peerDeviceId: String, jsonData: String): Int {
        // The whole array is parsed before anything is inserted. A single bad entry, such as a
        // missing key or a wrong type, makes the import return 0 with nothing stored, rather than
        // storing part of the text.
        val entities = try {
            val messages = JSONArray(jsonData)
            (0 until messages.length()).map { index ->
                val message = messages.getJSONObject(index)
                ChatMessageEntity(
                    messageId = message.getString("messageId"),
                    peerDeviceId = peerDeviceId,
                    body = message.getString("body"),
                    sentAt = message.getLong("sentAt"),
                    outgoing = message.getBoolean("outgoing"),
                    mediaUrl = message.optString("mediaUrl").takeUnless { message.isNull("mediaUrl") },
                    mediaType = message.optString("mediaType").takeUnless { message.isNull("mediaType") }
                )
            }
        } catch (e: JSONException) {
            return 0
        }
        // Inserts run one at a time and count only new rows. Example: an export of 5 messages, 2
        // of them already stored, returns 3. A messageId repeated within the same text also counts
        // once.
        return entities.count { chatMessageDao.insertMessage(it) != -1L }
    }

    /**
     * The arguments are positional, so they must follow the constructor order of both classes.
     */
    private fun ChatMessageEntity.toMessage() =
        ChatMessage(messageId, peerDeviceId, body, sentAt, outgoing, mediaUrl, mediaType)

    private fun ChatMessage.toEntity() =
        ChatMessageEntity(messageId, peerDeviceId, body, sentAt, outgoing, mediaUrl, mediaType)
}
