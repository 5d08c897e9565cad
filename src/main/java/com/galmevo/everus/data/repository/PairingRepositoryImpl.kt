/*
 * Handles everything this device exchanges with the relay: registration, pairing calls, encrypted
 * messages, media chunks and the event stream. All network work runs on the IO dispatcher. Pairing
 * calls pass through pairingCall, which turns relay refusals and network failures into
 * PairingResponseResult values; registration, messaging and media let those exceptions reach the
 * caller. registerDevice has to succeed first, because it starts followEvents, the background loop
 * that turns stream lines into events on the shared flow. Every call that names this device needs
 * an identity to exist already, or ownDeviceId throws IllegalStateException.
 */
package com.galmevo.everus.data.repository

import android.content.Context
import android.os.Environment
import android.util.Base64
import com.galmevo.everus.data.model.DeviceIdentity
import com.galmevo.everus.data.model.DeviceRegistrationBody
import com.galmevo.everus.data.model.DeviceRegistrationResponse
import com.galmevo.everus.data.model.PairingRealtimeEvent
import com.galmevo.everus.data.model.PairingResponseResult
import com.galmevo.everus.data.network.RelayClient
import com.galmevo.everus.data.network.RelayException
import com.galmevo.everus.domain.repository.IdentityRepository
import com.galmevo.everus.domain.repository.PairingRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

@Singleton
class PairingRepositoryImpl @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val relayClient: RelayClient,
    private val identityRepository: IdentityRepository
) : PairingRepository {

    /**
     * With SupervisorJob, a failed child does not cancel the scope. Nothing cancels the scope, so
     * the stream loop lives as long as this singleton.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * There is no replay. An event emitted while no one collects is dropped. Once collectors
     * exist, up to 64 events can queue for slow collectors before emit suspends.
     */
    private val _events = MutableSharedFlow<PairingRealtimeEvent>(extraBufferCapacity = 64)
    override val events: SharedFlow<PairingRealtimeEvent> = _events.asSharedFlow()
    /**
     * Read and written only inside the synchronized followEvents.
     */
    private var eventStream: Job? = null

    override suspend fun registerDevice(): DeviceRegistrationResponse = withContext(Dispatchers.IO) {
        val deviceId = ownDeviceId()
        val ed25519PublicKey = encode(checkNotNull(identityRepository.getEd25519PublicKey()))
        val x25519PublicKey = encode(checkNotNull(identityRepository.getX25519PublicKey()))
        // The signed text is the ID and the two Base64 keys, in that order and joined by newlines.
        // Changing the order, the separator or the encoding changes the signed bytes.
        val signed = "$deviceId\n$ed25519PublicKey\n$x25519PublicKey".toByteArray()
        val body = DeviceRegistrationBody(deviceId, ed25519PublicKey, x25519PublicKey, encode(identityRepository.sign(signed)))
        val reply = relayClient.post(
            "devices",
            JSONObject()
                .put("deviceId", body.deviceId)
                .put("ed25519PublicKey", body.ed25519PublicKey)
                .put("x25519PublicKey", body.x25519PublicKey)
                .put("signature", body.signature)
        )
        // getString throws JSONException if the reply has no deviceId; that exception reaches the
        // caller.
        val response = DeviceRegistrationResponse(reply.getString("deviceId"))
        // The relay may assign a different ID. It is stored, and every later call and the event
        // path use it.
        if (response.deviceId != deviceId) identityRepository.saveDeviceId(response.deviceId)
        // Safe to call on every registration, because followEvents returns early while its loop is
        // running.
        followEvents(response.deviceId)
        response
    }

    override suspend fun sendPairingRequest(targetDeviceId: String) = pairingCall {
        val reply = relayClient.post(
            "pairing/requests",
            JSONObject().put("fromDeviceId", ownDeviceId()).put("toDeviceId", targetDeviceId)
        )
        // The answer to a send has no peer keys, so peer stays null.
        PairingResponseResult.Accepted(reply.getString("requestId"), reply.getString("status"))
    }

    override suspend fun respondToPairingRequest(requestId: String, accept: Boolean) = pairingCall {
        val reply = relayClient.post(
            "pairing/requests/$requestId/respond",
            JSONObject().put("deviceId", ownDeviceId()).put("accept", accept)
        )
        val status = reply.getString("status")
        // Only an approval carries the requester's keys, under the peerDeviceId field. Emitting
        // Approved here lets collectors handle approvals made on this device the same way as
        // approvals pushed by the relay.
        if (status == "approved") {
            val requester = identity(reply, "peerDeviceId")
            _events.emit(PairingRealtimeEvent.Approved(requestId, requester))
            PairingResponseResult.Accepted(requestId, status, requester)
        } else {
            PairingResponseResult.Accepted(requestId, status)
        }
    }

    override suspend fun cancelPairingRequest(requestId: String) = pairingCall {
        // The relay's returned status is passed through unchanged.
        val reply = relayClient.post("pairing/requests/$requestId/cancel", JSONObject().put("deviceId", ownDeviceId()))
        PairingResponseResult.Accepted(requestId, reply.getString("status"))
    }

    override suspend fun sendEncryptedMessage(
        messageId: String,
        toDeviceId: String,
        ciphertext: ByteArray,
        nonce: ByteArray,
        sentAt: Long,
        mediaTransferId: String?
    ) {
        // Not wrapped in pairingCall, so RelayException and IOException reach the caller.
        withContext(Dispatchers.IO) {
            relayClient.post(
                "messages",
                JSONObject()
                    .put("messageId", messageId)
                    .put("fromDeviceId", ownDeviceId())
                    .put("toDeviceId", toDeviceId)
                    .put("ciphertext", encode(ciphertext))
                    .put("nonce", encode(nonce))
                    .put("sentAt", sentAt)
                    .put("mediaTransferId", mediaTransferId ?: JSONObject.NULL)
            )
        }
    }

    override suspend fun uploadMediaChunk(transferId: String, chunkIndex: Int, totalChunks: Int, base64Chunk: String) {
        withContext(Dispatchers.IO) {
            // One PUT per chunk, with the index in the path and the total repeated in every body.
            relayClient.put(
                "media/$transferId/chunks/$chunkIndex",
                JSONObject().put("totalChunks", totalChunks).put("data", base64Chunk)
            )
        }
    }

    override suspend fun downloadMedia(transferId: String, filename: String, onProgress: (Float) -> Unit): File =
        withContext(Dispatchers.IO) {
            // getExternalFilesDir returns null when external storage is unavailable, and then the
            // internal files directory is used.
            val folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir
            // Only the name's last part is kept, so a name sent by the peer cannot leave the folder.
            val file = File(folder.apply { mkdirs() }, File(filename).name)
            // Opening the stream truncates any file already there with the same name, so a
            // repeated download replaces it.
            file.outputStream().use { output ->
                var index = 0
                var totalChunks: Int
                // A do-while loop, because the total is only known from the first reply. Each
                // reply's totalChunks decides whether to continue. Example: a total of 3 fetches
                // chunks 0, 1 and 2 and reports progress of 1/3, 2/3 and then 1.0.
                do {
                    val chunk = relayClient.get("media/$transferId/chunks/$index")
                    totalChunks = chunk.getInt("totalChunks")
                    output.write(Base64.decode(chunk.getString("data"), Base64.NO_WRAP))
                    index++
                    onProgress(index.toFloat() / totalChunks)
                } while (index < totalChunks)
            }
            file
        }

    /**
     * One stream per device: events are read line by line and the stream is reopened whenever it
     * ends, for as long as the app runs.
     */
    @Synchronized
    private fun followEvents(deviceId: String) {
        // @Synchronized together with this check ensures that concurrent registrations start only
        // one loop. A deviceId passed while the loop is active is ignored.
        if (eventStream?.isActive == true) return
        eventStream = scope.launch {
            // Checked once per connection round; a reading connection stays open until its stream
            // ends or throws.
            while (isActive) {
                try {
                    relayClient.openStream("devices/$deviceId/events").use { reader ->
                        while (true) {
                            // readLine returns null when the relay closes the stream. Leaving the
                            // loop lets use close the reader, and the outer loop reconnects.
                            val line = reader.readLine() ?: break
                            // Keep-alive blank lines are skipped, and unknown event types yield
                            // null and are dropped. emit can suspend while the buffer is full,
                            // which pauses reading.
                            if (line.isNotBlank()) parseEvent(JSONObject(line))?.let { _events.emit(it) }
                        }
                    }
                } catch (e: Exception) {
                    // The relay is down or the stream broke: try again shortly.
                }
                // The pause follows both a normal end and a failure, so reconnects happen at most
                // once per second.
                delay(RECONNECT_DELAY_MS)
            }
        }
    }

    private fun parseEvent(event: JSONObject): PairingRealtimeEvent? {
        // optString lets events that have no requestId, such as messages and media, parse as well;
        // those cases never use it.
        val requestId = event.optString("requestId")
        // A line without a type, or a line that is not JSON, throws. That exception ends the
        // current stream through the catch above and leads to a reconnect.
        return when (event.getString("type")) {
            "pairing_request" -> PairingRealtimeEvent.IncomingRequest(requestId, identity(event, "fromDeviceId"))
            "pairing_delivered" -> PairingRealtimeEvent.Delivered(requestId)
            "pairing_approved" -> PairingRealtimeEvent.Approved(requestId, identity(event, "peerDeviceId"))
            "pairing_declined" -> PairingRealtimeEvent.Declined(requestId, event.getString("peerDeviceId"))
            "pairing_cancelled" -> PairingRealtimeEvent.Cancelled(requestId, event.getString("peerDeviceId"))
            "pairing_expired" -> PairingRealtimeEvent.Expired(requestId)
            "message" -> PairingRealtimeEvent.MessageReceived(
                messageId = event.getString("messageId"),
                fromDeviceId = event.getString("fromDeviceId"),
                ciphertext = event.getString("ciphertext"),
                nonce = event.getString("nonce"),
                sentAt = event.getLong("sentAt"),
                mediaTransferId = event.optString("mediaTransferId").takeUnless { event.isNull("mediaTransferId") }
            )
            "media" -> PairingRealtimeEvent.MediaAvailable(
                event.getString("transferId"),
                event.getString("fromDeviceId"),
                event.getInt("totalChunks")
            )
            else -> null
        }
    }

    /**
     * The device ID field differs by event: fromDeviceId for requests and peerDeviceId for
     * approvals. The key fields always have the same names.
     */
    private fun identity(json: JSONObject, deviceIdField: String) = DeviceIdentity(
        deviceId = json.getString(deviceIdField),
        x25519PublicKey = Base64.decode(json.getString("x25519PublicKey"), Base64.NO_WRAP),
        ed25519PublicKey = Base64.decode(json.getString("ed25519PublicKey"), Base64.NO_WRAP)
    )

    /**
     * Every relay call asks for the current ID, so an ID the relay replaced during registration is
     * used afterwards.
     */
    private suspend fun ownDeviceId(): String = checkNotNull(identityRepository.getDeviceId()) { "No identity yet" }

    /**
     * Turns the relay's refusals and an unreachable relay into results.
     */
    private suspend fun pairingCall(call: suspend () -> PairingResponseResult): PairingResponseResult =
        withContext(Dispatchers.IO) {
            try {
                call()
            } catch (e: RelayException) {
                // The status comes from the relay's error body, and is null when that body has
                // none. The message is the one refusal built.
                PairingResponseResult.Refused(e.error, e.message.orEmpty(), e.body.optString("status").ifEmpty { null })
            } catch (e: IOException) {
                // Falls back to the class name, such as SocketTimeoutException, when the exception
                // has no message. Other exceptions, such as JSONException from a reply missing a
                // field or IllegalStateException from ownDeviceId, are not caught.
                PairingResponseResult.NetworkError(e.message ?: e.javaClass.simpleName)
            }
        }

    private companion object {
        /**
         * The pause between the end of one event stream and the next attempt.
         */
        const val RECONNECT_DELAY_MS = 1_000L

        fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
    }
}
