package com.galmevo.everus.domain.repository

import com.galmevo.everus.data.model.DeviceRegistrationResponse
import com.galmevo.everus.data.model.PairingRealtimeEvent
import com.galmevo.everus.data.model.PairingResponseResult
import java.io.File
import kotlinx.coroutines.flow.Flow

/**
 * The app's one door to the relay. Calls that cannot reach it throw java.io.IOException, except
 * the pairing calls, which answer with PairingResponseResult.NetworkError.
 */
interface PairingRepository {

    /**
     * Hot: each event the relay pushes to this device, shared by every collector. It starts
     * flowing after registerDevice succeeds and reconnects by itself.
     */
    val events: Flow<PairingRealtimeEvent>

    /**
     * Registers this device's ID and public keys, signed with its Ed25519 key.
     */
    suspend fun registerDevice(): DeviceRegistrationResponse

    suspend fun sendPairingRequest(targetDeviceId: String): PairingResponseResult

    /**
     * An approval is also emitted on events, as the partner's approval is on theirs.
     */
    suspend fun respondToPairingRequest(requestId: String, accept: Boolean): PairingResponseResult

    suspend fun cancelPairingRequest(requestId: String): PairingResponseResult

    suspend fun sendEncryptedMessage(
        messageId: String,
        toDeviceId: String,
        ciphertext: ByteArray,
        nonce: ByteArray,
        sentAt: Long,
        mediaTransferId: String?
    )

    suspend fun uploadMediaChunk(transferId: String, chunkIndex: Int, totalChunks: Int, base64Chunk: String)

    /**
     * Fetches every chunk of a transfer and saves the file under filename in the app's download
     * folder, reporting the share done after each chunk.
     */
    suspend fun downloadMedia(transferId: String, filename: String, onProgress: (Float) -> Unit): File
}
