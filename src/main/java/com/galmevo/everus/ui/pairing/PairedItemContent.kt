/*
 * Draws one chat message from a lazy list as a full-width row padded by 8 dp. The message at the
 * given index is paired with a media transfer when one is found, then shown as media or as text.
 * Outgoing messages align to the end and incoming ones to the start. Only received media gets a
 * save action that does something.
 */
package com.galmevo.everus.ui.pairing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galmevo.everus.data.model.ChatMessage
import com.galmevo.everus.presentation.viewmodel.PairingViewModel

/**
 * The two device ids and the transfer map are passed unchanged to findAssociatedMediaTransfer for
 * each message.
 */
internal class PairedItemContent(
    private val items: List<ChatMessage>,
    private val ownDeviceId: String?,
    private val peerDeviceId: String?,
    private val mediaTransfers: Map<String, PairingViewModel.MediaTransferState>,
    private val viewModel: PairingViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Index must lie in 0 until items.size; for example, index 5 on a five-item list throws
        // IndexOutOfBoundsException.
        val message = items[index]
        val associatedMediaTransfer = findAssociatedMediaTransfer(
            message = message,
            ownDeviceId = ownDeviceId,
            peerDeviceId = peerDeviceId,
            mediaTransfers = mediaTransfers,
        )
        if (message.outgoing) {
            Row(
                horizontalArrangement = Arrangement.End,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp)
            ) {
                // A transfer with an empty filename counts as absent, so the message is shown as
                // plain text.
                if (associatedMediaTransfer != null && associatedMediaTransfer.filename.isNotEmpty()) {
                    // Sent media is already stored locally, so saving does nothing.
                    MediaMessageSent(
                        message = message,
                        transfer = associatedMediaTransfer,
                        saveMedia = remember {
                            { _: String -> }
                        }
                    )
                } else {
                    TextMessageSent(message = message)
                }
            }
        } else {
            Row(
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp)
            ) {

                if (associatedMediaTransfer != null && associatedMediaTransfer.filename.isNotEmpty()) {
                    // The save callback is remembered per viewModel and transfer, so a new
                    // transfer state builds a new lambda that uses that transfer's filename and
                    // MIME type. The transferId argument is supplied by MediaMessageReceived when
                    // it calls saveMedia.
                    MediaMessageReceived(
                        message = message,
                        transfer = associatedMediaTransfer,
                        saveMedia = remember(viewModel, associatedMediaTransfer) {
                            { transferId ->
                                viewModel.downloadMediaFile(
                                    transferId = transferId,
                                    filename = associatedMediaTransfer.filename,
                                    mimeType = associatedMediaTransfer.mimeType,
                                )
                            }
                        }
                    )
                } else {
                    TextMessageReceived(message = message)
                }
            }
        }
    }
}
