/*
 * Records an accepted pairing with a peer device as the stored relationship. It reads the current
 * relationship first. If that relationship names this peer, only its status is set to PAIRED.
 * Otherwise any relationship with another device is cleared, and a new PAIRED relationship holding
 * the given keys is saved.
 */
package com.galmevo.everus.domain.usecase

import com.galmevo.everus.data.model.Relationship
import com.galmevo.everus.data.model.RelationshipStatus
import com.galmevo.everus.domain.repository.RelationshipRepository
import javax.inject.Inject

class PersistAcceptedPairingUseCase @Inject constructor(
    private val relationshipRepository: RelationshipRepository
) {
    suspend fun execute(
        peerDeviceId: String,
        x25519PublicKey: ByteArray,
        ed25519PublicKey: ByteArray
    ) {
        val existing = relationshipRepository.getRelationship()
        // For the same peer, the stored keys stay as they are, and the keys passed in are not
        // written.
        if (existing?.pairedDeviceId == peerDeviceId) {
            relationshipRepository.updateRelationshipStatus(RelationshipStatus.PAIRED)
            return
        }

        // A relationship with a different device is replaced
        if (existing != null) {
            relationshipRepository.clearRelationship()
        }
        // A single timestamp keeps createdAt and updatedAt equal.
        val now = System.currentTimeMillis()
        relationshipRepository.saveRelationship(
            Relationship(
                pairedDeviceId = peerDeviceId,
                pairedX25519PublicKey = x25519PublicKey,
                pairedEd25519PublicKey = ed25519PublicKey,
                status = RelationshipStatus.PAIRED,
                createdAt = now,
                updatedAt = now
            )
        )
    }
}
