package com.galmevo.everus.domain.usecase

import com.galmevo.everus.data.model.ChatMessage
import com.galmevo.everus.domain.crypto.CryptographyService
import com.galmevo.everus.domain.repository.ChatRepository
import com.galmevo.everus.domain.repository.IdentityRepository
import com.galmevo.everus.domain.repository.PairingRepository
import com.galmevo.everus.domain.repository.RelationshipRepository
import java.util.UUID
import javax.inject.Inject
import org.json.JSONObject

class SendEncryptedMessageUseCase @Inject constructor(
    private val identityRepository: IdentityRepository,
    private val relationshipRepository: RelationshipRepository,
    private val pairingRepository: PairingRepository,
    private val chatRepository: ChatRepository,
    private val cryptoService: CryptographyService
) {
    /**
     * Seals the body, and an attachment's file name and type, under the key shared with the
     * paired device, sends it through the relay and stores it as outgoing once the relay took it.
     * The relay sees the attachment's transfer ID, never its name.
     */
    suspend fun execute(
        body: String,
        mediaTransferId: String? = null,
        fileName: String? = null,
        mimeType: String? = null
    ): ChatMessage {
        val relationship = checkNotNull(relationshipRepository.getRelationship()) { "Not paired" }
        val payload = JSONObject().put("body", body)
        if (mediaTransferId != null) payload.put("fileName", fileName).put("mimeType", mimeType)
        val sealed = cryptoService.encrypt(
            payload.toString().toByteArray(),
            identityRepository.calculateAgreement(relationship.pairedX25519PublicKey)
        )
        val message = ChatMessage(
            messageId = UUID.randomUUID().toString(),
            peerDeviceId = relationship.pairedDeviceId,
            body = body,
            sentAt = System.currentTimeMillis(),
            outgoing = true,
            mediaUrl = mediaTransferId,
            mediaType = mimeType
        )
        pairingRepository.sendEncryptedMessage(
            message.messageId, message.peerDeviceId, sealed.ciphertext, sealed.nonce, message.sentAt, mediaTransferId
        )
        chatRepository.saveMessage(message)
        return message
    }
}
