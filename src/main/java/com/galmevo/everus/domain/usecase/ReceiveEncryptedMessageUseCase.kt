package com.galmevo.everus.domain.usecase

import android.util.Base64
import com.galmevo.everus.data.model.ChatMessage
import com.galmevo.everus.data.model.PairingRealtimeEvent
import com.galmevo.everus.domain.crypto.CryptographyService
import com.galmevo.everus.domain.repository.ChatRepository
import com.galmevo.everus.domain.repository.IdentityRepository
import com.galmevo.everus.domain.repository.RelationshipRepository
import javax.inject.Inject
import org.json.JSONObject

class ReceiveEncryptedMessageUseCase @Inject constructor(
    private val identityRepository: IdentityRepository,
    private val relationshipRepository: RelationshipRepository,
    private val chatRepository: ChatRepository,
    private val cryptoService: CryptographyService
) {
    /**
     * Opens a message from the paired device and stores it as incoming. Null for a sender other
     * than the paired device and for a message already stored; a message that does not open under
     * the pairing's key throws javax.crypto.AEADBadTagException.
     */
    suspend fun execute(event: PairingRealtimeEvent.MessageReceived): Received? {
        val relationship = relationshipRepository.getRelationship() ?: return null
        if (event.fromDeviceId != relationship.pairedDeviceId) return null
        val plaintext = cryptoService.decrypt(
            Base64.decode(event.ciphertext, Base64.NO_WRAP),
            Base64.decode(event.nonce, Base64.NO_WRAP),
            identityRepository.calculateAgreement(relationship.pairedX25519PublicKey)
        )
        val payload = JSONObject(String(plaintext))
        val message = ChatMessage(
            messageId = event.messageId,
            peerDeviceId = event.fromDeviceId,
            body = payload.getString("body"),
            sentAt = event.sentAt,
            outgoing = false,
            mediaUrl = event.mediaTransferId,
            mediaType = payload.optString("mimeType").takeUnless { payload.isNull("mimeType") }
        )
        if (!chatRepository.saveMessage(message)) return null
        return Received(message, payload.optString("fileName").takeUnless { payload.isNull("fileName") })
    }

    /**
     * The stored message, and the name of its attachment, which only the sealed payload carries.
     */
    data class Received(val message: ChatMessage, val fileName: String?)
}
