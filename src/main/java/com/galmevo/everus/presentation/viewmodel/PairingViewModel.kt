package com.galmevo.everus.presentation.viewmodel

import android.content.ContentResolver
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmevo.everus.data.model.ChatMessage
import com.galmevo.everus.data.model.PairingRealtimeEvent
import com.galmevo.everus.data.model.PairingResponseResult
import com.galmevo.everus.data.model.Relationship
import com.galmevo.everus.domain.crypto.CryptographyService
import com.galmevo.everus.domain.repository.PairingRepository
import com.galmevo.everus.domain.usecase.CancelPairingUseCase
import com.galmevo.everus.domain.usecase.DeleteAllMessagesUseCase
import com.galmevo.everus.domain.usecase.DeleteMessageUseCase
import com.galmevo.everus.domain.usecase.ExportMessagesUseCase
import com.galmevo.everus.domain.usecase.GenerateIdentityUseCase
import com.galmevo.everus.domain.usecase.GetOwnDeviceIdUseCase
import com.galmevo.everus.domain.usecase.ImportMessagesUseCase
import com.galmevo.everus.domain.usecase.LoadRelationshipUseCase
import com.galmevo.everus.domain.usecase.ObserveChatMessagesUseCase
import com.galmevo.everus.domain.usecase.PersistAcceptedPairingUseCase
import com.galmevo.everus.domain.usecase.ReceiveEncryptedMessageUseCase
import com.galmevo.everus.domain.usecase.RespondToPairingUseCase
import com.galmevo.everus.domain.usecase.SendEncryptedMessageUseCase
import com.galmevo.everus.domain.usecase.StartPairingUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Pairing with the partner and the chat with them. It makes the identity, loads the stored
 * pairing, registers with the relay and follows the relay's events. A stored pairing is only
 * shown as Paired when it is loaded: at start and on resetError, which onboarding calls once the
 * user has seen the pairing succeed.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class PairingViewModel @Inject constructor(
    private val generateIdentityUseCase: GenerateIdentityUseCase,
    private val getOwnDeviceIdUseCase: GetOwnDeviceIdUseCase,
    val pairingRepository: PairingRepository,
    private val startPairingUseCase: StartPairingUseCase,
    private val respondToPairingUseCase: RespondToPairingUseCase,
    private val persistAcceptedPairingUseCase: PersistAcceptedPairingUseCase,
    private val loadRelationshipUseCase: LoadRelationshipUseCase,
    private val observeChatMessagesUseCase: ObserveChatMessagesUseCase,
    private val sendEncryptedMessageUseCase: SendEncryptedMessageUseCase,
    private val receiveEncryptedMessageUseCase: ReceiveEncryptedMessageUseCase,
    private val deleteMessageUseCase: DeleteMessageUseCase,
    private val deleteAllMessagesUseCase: DeleteAllMessagesUseCase,
    private val exportMessagesUseCase: ExportMessagesUseCase,
    private val importMessagesUseCase: ImportMessagesUseCase,
    private val cancelPairingUseCase: CancelPairingUseCase,
    private val cryptoService: CryptographyService,
) : ViewModel() {

    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        object Submitting : UiState()
        object Responding : UiState()
        object Cancelled : UiState()
        object Expired : UiState()
        object Rejected : UiState()
        data class RequestSent(val targetDeviceId: String) : UiState()
        object WaitingForApproval : UiState()
        data class IncomingRequest(val request: PairingRealtimeEvent.IncomingRequest) : UiState()
        data class Paired(val relationship: Relationship) : UiState()
        data class NetworkError(val message: String) : UiState()
        data class Failed(val message: String) : UiState()
        data class Error(val message: String) : UiState()
    }

    /**
     * A file sent or received in the chat, keyed by its transfer ID in mediaTransfers; progress
     * goes from 0 to 1 as it is uploaded, or downloaded.
     */
    data class MediaTransferState(val filename: String, val mimeType: String, val progress: Float = 0f)

    private val _uiState = MutableStateFlow<UiState>(UiState.Loading)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    private val _ownDeviceId = MutableStateFlow<String?>(null)
    val ownDeviceId: StateFlow<String?> = _ownDeviceId.asStateFlow()

    private val peerDeviceId = MutableStateFlow<String?>(null)
    val messages: StateFlow<List<ChatMessage>> = peerDeviceId
        .flatMapLatest { peer -> if (peer == null) flowOf(emptyList()) else observeChatMessagesUseCase.execute(peer) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _mediaTransfers = MutableStateFlow<Map<String, MediaTransferState>>(emptyMap())
    val mediaTransfers: StateFlow<Map<String, MediaTransferState>> = _mediaTransfers.asStateFlow()

    /** Transfers whose chunks the relay has all stored, as its media events tell. */
    private val storedTransfers = MutableStateFlow<Set<String>>(emptySet())

    /** Held while an approved pairing is stored, so a refresh asked meanwhile loads it. */
    private val pairingStoreLock = Mutex()

    private var outgoingRequestId: String? = null
    private val deliveredRequestIds = mutableSetOf<String>()

    init {
        viewModelScope.launch { pairingRepository.events.collect { onEvent(it) } }
        viewModelScope.launch { refresh() }
    }

    /**
     * Reconnects and refreshes: registers again and loads the stored pairing.
     */
    fun resetError() {
        viewModelScope.launch { refresh() }
    }

    fun startPairing(targetDeviceId: String) {
        _uiState.value = UiState.Submitting
        viewModelScope.launch {
            _uiState.value = when (val result = startPairingUseCase.execute(targetDeviceId)) {
                is PairingResponseResult.Accepted -> {
                    outgoingRequestId = result.requestId
                    // The partner's device may have confirmed delivery before this answer came.
                    if (result.requestId in deliveredRequestIds) UiState.WaitingForApproval
                    else UiState.RequestSent(targetDeviceId)
                }
                is PairingResponseResult.Refused ->
                    if (result.error == "unknown_device") UiState.Failed("No device with the ID $targetDeviceId is registered.")
                    else UiState.Error(result.message)
                is PairingResponseResult.NetworkError -> UiState.NetworkError(result.message)
            }
        }
    }

    fun respondToPairing(requestId: String, accept: Boolean) {
        _uiState.value = UiState.Responding
        viewModelScope.launch {
            when (val result = respondToPairingUseCase.execute(requestId, accept)) {
                // An approval stays Responding: its event stores the pairing.
                is PairingResponseResult.Accepted -> if (!accept) _uiState.value = UiState.Idle
                is PairingResponseResult.Refused -> _uiState.value = settledState(result)
                is PairingResponseResult.NetworkError -> _uiState.value = UiState.NetworkError(result.message)
            }
        }
    }

    fun cancelPairing() {
        val requestId = outgoingRequestId ?: return
        viewModelScope.launch {
            val result = cancelPairingUseCase.execute(requestId)
            if (result is PairingResponseResult.NetworkError) {
                _uiState.value = UiState.NetworkError(result.message)
                return@launch
            }
            outgoingRequestId = null
            _uiState.value = if (result is PairingResponseResult.Refused) settledState(result) else UiState.Cancelled
        }
    }

    fun sendMessage(text: String) {
        viewModelScope.launch {
            try {
                sendEncryptedMessageUseCase.execute(text)
            } catch (e: Exception) {
                Log.w(TAG, "Message not sent", e)
            }
        }
    }

    /**
     * Announces the file in a sealed message, then uploads it in chunks; nonce and
     * recipientDeviceId are not needed, the message is sealed for the paired device.
     */
    fun sendMessageWithAttachment(
        content: String,
        fileName: String,
        fileMimeType: String,
        fileSize: Long,
        fileUri: Uri,
        nonce: String,
        recipientDeviceId: String,
        contentResolver: ContentResolver
    ) {
        val transferId = UUID.randomUUID().toString()
        _mediaTransfers.update { it + (transferId to MediaTransferState(fileName, fileMimeType)) }
        viewModelScope.launch {
            try {
                sendEncryptedMessageUseCase.execute(content, transferId, fileName, fileMimeType)
                withContext(Dispatchers.IO) {
                    performMediaChunkedUpload(this@PairingViewModel, contentResolver, fileUri, MEDIA_CHUNK_SIZE, fileSize, transferId)
                }
            } catch (e: Exception) {
                Log.w(TAG, "Attachment not sent", e)
            }
        }
    }

    /**
     * Saves a received file in the app's download folder once the relay has all its chunks; its
     * progress moves in mediaTransfers, on the main thread.
     */
    fun downloadMediaFile(transferId: String, filename: String, mimeType: String) {
        viewModelScope.launch {
            try {
                storedTransfers.first { transferId in it }
                pairingRepository.downloadMedia(transferId, filename) { progress ->
                    viewModelScope.launch { updateTransferProgress(transferId, progress) }
                }
            } catch (e: Exception) {
                Log.w(TAG, "Download of $filename ($mimeType) failed", e)
            }
        }
    }

    internal fun updateTransferProgress(transferId: String, progress: Float) {
        _mediaTransfers.update { transfers ->
            val transfer = transfers[transferId] ?: return@update transfers
            transfers + (transferId to transfer.copy(progress = progress))
        }
    }

    private suspend fun refresh() {
        try {
            generateIdentityUseCase.execute()
            _ownDeviceId.value = getOwnDeviceIdUseCase.execute()
            val relationship = pairingStoreLock.withLock { loadRelationshipUseCase.execute() }
            if (relationship != null) {
                peerDeviceId.value = relationship.pairedDeviceId
                _uiState.value = UiState.Paired(relationship)
            }
            pairingRepository.registerDevice()
            _ownDeviceId.value = getOwnDeviceIdUseCase.execute()
            if (_uiState.value.isSettledForRefresh()) _uiState.value = UiState.Idle
        } catch (e: Exception) {
            // A stored pairing stays usable while the relay is away.
            if (_uiState.value !is UiState.Paired) {
                _uiState.value = if (e is IOException) {
                    UiState.NetworkError(e.message ?: "The relay cannot be reached")
                } else {
                    UiState.Error(e.message ?: e.javaClass.simpleName)
                }
            }
        }
    }

    private suspend fun onEvent(event: PairingRealtimeEvent) {
        val state = _uiState.value
        val incomingRequestId = (state as? UiState.IncomingRequest)?.request?.requestId
        try {
            when (event) {
                is PairingRealtimeEvent.IncomingRequest ->
                    if (state !is UiState.Paired) _uiState.value = UiState.IncomingRequest(event)
                is PairingRealtimeEvent.Delivered -> {
                    deliveredRequestIds += event.requestId
                    if (event.requestId == outgoingRequestId && state is UiState.RequestSent) {
                        _uiState.value = UiState.WaitingForApproval
                    }
                }
                is PairingRealtimeEvent.Approved -> pairingStoreLock.withLock {
                    persistAcceptedPairingUseCase.execute(event.peer.deviceId, event.peer.x25519PublicKey, event.peer.ed25519PublicKey)
                    outgoingRequestId = null
                }
                is PairingRealtimeEvent.Declined -> if (event.requestId == outgoingRequestId) {
                    _uiState.value = UiState.Rejected
                    outgoingRequestId = null
                }
                is PairingRealtimeEvent.Cancelled ->
                    if (event.requestId == incomingRequestId) _uiState.value = UiState.Cancelled
                is PairingRealtimeEvent.Expired ->
                    if (event.requestId == outgoingRequestId || event.requestId == incomingRequestId) {
                        _uiState.value = UiState.Expired
                        outgoingRequestId = null
                    }
                is PairingRealtimeEvent.MessageReceived -> {
                    val received = receiveEncryptedMessageUseCase.execute(event) ?: return
                    val transferId = event.mediaTransferId ?: return
                    val transfer = MediaTransferState(
                        received.fileName ?: transferId,
                        received.message.mediaType ?: "application/octet-stream"
                    )
                    _mediaTransfers.update { it + (transferId to transfer) }
                }
                is PairingRealtimeEvent.MediaAvailable -> storedTransfers.update { it + event.transferId }
            }
        } catch (e: Exception) {
            Log.w(TAG, "Event not handled: $event", e)
        }
    }

    /**
     * States that a successful refresh replaces with Idle; any other state already says more.
     */
    private fun UiState.isSettledForRefresh() =
        this is UiState.Loading || this is UiState.NetworkError || this is UiState.Failed || this is UiState.Error

    /**
     * What a refused answer or cancellation means for the request it was about.
     */
    private fun settledState(result: PairingResponseResult.Refused): UiState = when (result.status) {
        "expired" -> UiState.Expired
        "cancelled" -> UiState.Cancelled
        "declined" -> UiState.Rejected
        else -> UiState.Error(result.message)
    }

    private companion object {
        const val TAG = "PairingViewModel"
        const val MEDIA_CHUNK_SIZE = 32 * 1024
    }
}
