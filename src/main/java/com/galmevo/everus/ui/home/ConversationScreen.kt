/*
 * Shows one conversation: a message list fed by the view model's message state and an input row
 * that sends text, sends a picked file, or swaps in a voice recorder panel. When the picker
 * returns a URI, the file's name, MIME type and size are read from the content resolver and held
 * in local Compose state. The send button passes that state to sendMessageWithAttachment and then
 * resets it. Typed text is kept with saveable state, while recording and attachment flags use
 * plain remember and last only while the screen stays in composition.
 */
package com.galmevo.everus.ui.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galmevo.everus.data.model.ChatMessage
import com.galmevo.everus.data.model.Relationship
import com.galmevo.everus.presentation.viewmodel.PairingViewModel
import com.galmevo.everus.ui.components.EverusAppBar
import com.galmevo.everus.ui.components.EverusButton
import com.galmevo.everus.ui.components.EverusCard
import com.galmevo.everus.ui.components.EverusInputField
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Draws nothing for a null relationship; otherwise the non-null relationship supplies
 * pairedDeviceId as the recipient when an attachment is sent.
 */
@Composable
fun ConversationScreen(
    relationship: Relationship?,
    model: PairingViewModel = hiltViewModel(),
    onBack: () -> Unit = {}
) {
    // This early return is what lets the send lambda read relationship.pairedDeviceId without a
    // null check, since the parameter is smart-cast to non-null from here on.
    if (relationship == null) return
    val context = LocalContext.current
    val listState = rememberLazyListState()
    // Use rememberSaveable so input survives rotation/recomposition
    val textState = rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue()) }
    // Voice recording UI state
    var isRecordingVoice by remember { mutableStateOf(false) }
    // Both recording flags start false, and every way out of the recorder sets both back to false,
    // so the next mic tap always starts unpaused.
    var isRecordingPaused by remember { mutableStateOf(false) }
    
    // Track attachment state locally
    var selectedAttachmentUri by remember { mutableStateOf<Uri?>(null) }
    var selectedAttachmentName by remember { mutableStateOf<String?>(null) }
    var selectedAttachmentMimeType by remember { mutableStateOf<String?>(null) }
    // Zero doubles as "size unknown", matching what getFileSize returns when the provider gives no
    // SIZE column.
    var selectedAttachmentSize by remember { mutableStateOf(0L) }
    // File picker launcher
    val filePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { uri ->
            uri?.let {
                // A cancelled pick yields a null URI and skips this block, so any attachment
                // chosen earlier stays selected.
                selectedAttachmentUri = it
                selectedAttachmentName = getFileName(context, it)
                selectedAttachmentMimeType = getMimeType(context, it)
                // The name, MIME and size helpers each query the provider on their own, so one
                // pick costs two cursor queries plus a getType call.
                selectedAttachmentSize = getFileSize(context, it)
            }
        }
    )
    // safeDrawing insets keep content clear of system bars, and imePadding then lifts the input
    // row above the keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .imePadding()
    ) {
        EverusAppBar("Conversation", true, onBack)
        // Reading messages.value inside LazyColumn makes the list recompose whenever the view
        // model emits a new message list.
        val messages = model.messages.collectAsState()
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(16.dp),
            state = listState
        ) {
            // Items have no key, so they are tracked by position; the outgoing flag alone picks
            // the right-aligned or left-aligned bubble.
            items(messages.value) { message ->
                if (message.outgoing) {
                    OutgoingMessage(message)
                } else {
                    IncomingMessage(message)
                }
            }
        }

        // Input row for composing messages
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .heightIn(min = 56.dp),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
        ) {
            // Left: EverusButton for attachments (opens file picker)
            EverusButton(
                onClick = {
                    try {
                        filePickerLauncher.launch("*/*") // Allow all file types
                    } catch (e: ActivityNotFoundException) {
                        // No app available to pick a file
                    }
                },
                modifier = Modifier.size(40.dp),
                icon = {
                    val color = androidx.compose.ui.graphics.Color.White
                    // simple diagonal line mark
                    val path = androidx.compose.ui.graphics.Path().apply {
                        // The icon lambda draws in a DrawScope, so dp.toPx() converts using the
                        // current density; the stroke runs from (4,4) to (20,20) dp.
                        moveTo(4.dp.toPx(), 4.dp.toPx())
                        lineTo(20.dp.toPx(), 20.dp.toPx())
                    }
                    drawPath(path, color, style = androidx.compose.ui.graphics.drawscope.Stroke(width = 2.dp.toPx()))
                }
            )

            Spacer(modifier = Modifier.width(8.dp))

            // Middle: show EverusInputField for text or VoiceRecorder when recording
            if (isRecordingVoice) {
                // While recording, the recorder takes the middle slot in place of the text field;
                // both onSend and onCancel only close the panel by clearing the two flags.
                VoiceRecorder(
                    isRecording = true,
                    onSend = {
                        // user stopped recording -> close recorder UI
                        isRecordingVoice = false
                        isRecordingPaused = false
                    },
                    onCancel = {
                        // user discarded recording -> close recorder UI
                        isRecordingVoice = false
                        isRecordingPaused = false
                    },
                    onPauseResume = {
                        // toggle paused UI state only
                        isRecordingPaused = !isRecordingPaused
                    }
                )
            } else {
            // weight(1f) gives the field all width left after the 40dp attachment button and the
            // 8dp spacer.
            EverusInputField(
                value = textState.value,
                onValueChange = { text -> textState.value = text },
                modifier = Modifier.weight(1f),
                label = "",
                placeholder = "Message",
                leadingIcon = { },
                trailingIcon = {
                    // Right: EverusButton with microphone icon (starts recording)
                    androidx.compose.foundation.layout.Row(verticalAlignment = androidx.compose.ui.Alignment.Top, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        // Setting isRecordingVoice recomposes the row with VoiceRecorder in place
                        // of this field, which also removes this button.
                        EverusButton(
                            onClick = { isRecordingVoice = true },
                            modifier = Modifier.size(32.dp),
                            icon = {
                                val color = androidx.compose.ui.graphics.Color.White
                                // mic circle
                                drawCircle(color = color, radius = 6.dp.toPx(), style = androidx.compose.ui.graphics.drawscope.Stroke(width = 2.dp.toPx()))
                            }
                        )
                        // An attachment takes priority over text: with one selected, the typed
                        // text goes along as its content even if blank, so "  " plus a file sends
                        // the file with content "  ". Without one, only non-blank text is sent.
                        // The input is cleared on both paths.
                        EverusButton(
                            onClick = {
                                if (selectedAttachmentUri != null) {
                                    // Send message with attachment
                                    model.sendMessageWithAttachment(
                                        content = textState.value.text,
                                        fileName = selectedAttachmentName ?: "unknown",
                                        fileMimeType = selectedAttachmentMimeType ?: "application/octet-stream",
                                        fileSize = selectedAttachmentSize,
                                        fileUri = selectedAttachmentUri!!,
                                        nonce = "",
                                        recipientDeviceId = relationship.pairedDeviceId,
                                        contentResolver = context.contentResolver
                                    )
                                    // Clear attachment state
                                    selectedAttachmentUri = null
                                    // Clearing the attachment fields makes the next send take the
                                    // text-only path unless another file is picked.
                                    selectedAttachmentName = null
                                    selectedAttachmentMimeType = null
                                    selectedAttachmentSize = 0L
                                } else if (textState.value.text.isNotBlank()) {
                                    // Send regular text message
                                    model.sendMessage(textState.value.text)
                                }
                                // clear input
                                textState.value = TextFieldValue()
                            },
                            enabled = textState.value.text.isNotBlank() || selectedAttachmentUri != null,
                            modifier = Modifier.size(32.dp),
                            icon = {
                                val color = androidx.compose.ui.graphics.Color.White
                                // arrow icon - simple drawing
                                val path = androidx.compose.ui.graphics.Path().apply {
                                    // Draws a right-pointing arrow: a shaft from x=4 to x=20 at
                                    // y=12, one head stroke back to (16,8), then moveTo returns to
                                    // the tip (20,12) so the second head stroke to (16,16) starts
                                    // there.
                                    moveTo(4.dp.toPx(), 12.dp.toPx())
                                    lineTo(20.dp.toPx(), 12.dp.toPx())
                                    lineTo(16.dp.toPx(), 8.dp.toPx())
                                    moveTo(20.dp.toPx(), 12.dp.toPx())
                                    lineTo(16.dp.toPx(), 16.dp.toPx())
                                }
                                drawPath(path, color, style = androidx.compose.ui.graphics.drawscope.Stroke(width = 2.dp.toPx()))
                            }
                        )
                    }
                }
            )
        }
        }
    }
}

/**
 * Right-aligned bubble for sent messages, capped at 280dp wide, with the timestamp aligned to the
 * bubble's end edge.
 */
@Composable
internal fun OutgoingMessage(message: ChatMessage) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        EverusCard(modifier = Modifier.widthIn(max = 280.dp).padding(12.dp)) {
            Column {
                Text(
                    text = message.body,
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp
                )
                // The timestamp is drawn in onSurface at 60% alpha and 12sp, so it reads below the
                // 16sp body.
                Text(
                    text = formatTimestamp(message.sentAt),
                    modifier = Modifier.align(Alignment.End),
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * Mirrors OutgoingMessage with Start alignment for both the row and the timestamp, so received
 * messages sit on the left.
 */
@Composable
internal fun IncomingMessage(message: ChatMessage) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        EverusCard(modifier = Modifier.widthIn(max = 280.dp).padding(12.dp)) {
            Column {
                Text(
                    text = message.body,
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp
                )
                Text(
                    text = formatTimestamp(message.sentAt),
                    modifier = Modifier.align(Alignment.Start),
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * Converts epoch milliseconds to a wall-clock time in the device's default zone and drops the
 * date, so messages from different days show only their time.
 */
private fun formatTimestamp(timestamp: Long): String {
    val time = Instant.ofEpochMilli(timestamp)
        .atZone(ZoneId.systemDefault())
        .toLocalTime()
    
    // "hh" is a zero-padded 12-hour hour and "a" the AM/PM marker in the default locale; in UTC, a
    // timestamp of 0 formats as "12:00 AM".
    val formatter = DateTimeFormatter.ofPattern("hh:mm a")
    return formatter.format(time)
}

/**
 * Returns the provider's DISPLAY_NAME, or "file" when the query returns no cursor, an empty
 * cursor, or no such column.
 */
private fun getFileName(context: Context, uri: Uri): String {
    var fileName = "file"
    val cursor = context.contentResolver.query(uri, null, null, null, null)
    // use closes the cursor even if reading it throws.
    cursor?.use {
        if (it.moveToFirst()) {
            // getColumnIndex returns -1 for an absent column, which is checked before reading so
            // the "file" default is kept.
            val nameIndex = it.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
            if (nameIndex != -1) {
                fileName = it.getString(nameIndex)
            }
        }
    }
    return fileName
}

/**
 * Falls back to application/octet-stream when the resolver cannot report a type, the same default
 * the send button uses.
 */
private fun getMimeType(context: Context, uri: Uri): String {
    return context.contentResolver.getType(uri) ?: "application/octet-stream"
}

/**
 * Returns the provider's SIZE column, or 0 when the cursor is missing or empty or the column is
 * absent.
 */
private fun getFileSize(context: Context, uri: Uri): Long {
    var fileSize: Long = 0
    val cursor = context.contentResolver.query(uri, null, null, null, null)
    cursor?.use {
        if (it.moveToFirst()) {
            val sizeIndex = it.getColumnIndex(android.provider.OpenableColumns.SIZE)
            if (sizeIndex != -1) {
                fileSize = it.getLong(sizeIndex)
            }
        }
    }
    return fileSize
}
