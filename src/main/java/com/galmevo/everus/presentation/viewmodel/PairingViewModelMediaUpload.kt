package com.galmevo.everus.presentation.viewmodel

import android.content.ContentResolver
import android.net.Uri
import android.util.Base64

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Reads the file behind the URI in chunks, sends each chunk Base64-encoded and reports progress on the main thread.
internal suspend fun performMediaChunkedUpload(
    viewModel: PairingViewModel,
    contentResolver: ContentResolver,
    uri: Uri,
    maxChunkSize: Int,
    fileSize: Long,
    transferId: String
) {
    val inputStream = contentResolver.openInputStream(uri)
        ?: throw Exception("Could not open input stream for URI: $uri")
    val buffer = ByteArray(maxChunkSize)
    var bytesRead: Int
    var totalBytesSent = 0L
    var chunkIndex = 0
    // Ceiling division, so a short final chunk counts too: 10 bytes with 4-byte chunks gives 2 + 1
    // = 3; a zero-byte file gives 0.
    var totalChunks = (fileSize / maxChunkSize + if (fileSize % maxChunkSize != 0L) 1 else 0).toInt()
    inputStream.use { stream ->
        // Reads until the end of the stream: available() may be 0 before all bytes have come.
        while (true) {
            bytesRead = stream.read(buffer)
            if (bytesRead == -1) break
            // A pipe may give less than a chunk per read; the chunk is filled, so the chunks match
            // totalChunks.
            while (bytesRead < buffer.size) {
                val more = stream.read(buffer, bytesRead, buffer.size - bytesRead)
                if (more == -1) break
                bytesRead += more
            }
            // Trims the reused buffer to the bytes actually read, so a short last chunk carries no
            // leftover bytes from the previous read.
            val chunkData = buffer.copyOf(bytesRead)
            val base64Chunk = Base64.encodeToString(chunkData, Base64.NO_WRAP)
            viewModel.pairingRepository.uploadMediaChunk(transferId, chunkIndex, totalChunks, base64Chunk)
            withContext(Dispatchers.Main) {
                // Counts a chunk only after uploadMediaChunk returns.
                totalBytesSent += bytesRead
                updateUploadProgress(viewModel, totalBytesSent, bytesRead, fileSize, transferId)
            }
            chunkIndex++
            Thread.sleep(50)
        }
    }
}

internal fun updateUploadProgress(
    viewModel: PairingViewModel,
    uploadedBytes: Long,
    chunkSize: Int,
    totalBytes: Long,
    transferId: String
) {
    viewModel.updateTransferProgress(transferId, if (totalBytes > 0) uploadedBytes.toFloat() / totalBytes else 1f)
}
