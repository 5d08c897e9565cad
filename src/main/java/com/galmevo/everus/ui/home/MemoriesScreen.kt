package com.galmevo.everus.ui.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galmevo.everus.data.model.Relationship
import com.galmevo.everus.presentation.viewmodel.PairingViewModel
import com.galmevo.everus.ui.pairing.PairedItemContent
import com.galmevo.everus.ui.pairing.PairedItemsContentType
import com.galmevo.everus.ui.pairing.PairedItemsDefaultContentType
import com.galmevo.everus.ui.pairing.PairedItemsKey

/**
 * The files shared in the chat, oldest first; a received one can be saved from its row.
 */
@Composable
fun MemoriesScreen(relationship: Relationship, viewModel: PairingViewModel) {
    val messages by viewModel.messages.collectAsState()
    val mediaTransfers by viewModel.mediaTransfers.collectAsState()
    val ownDeviceId by viewModel.ownDeviceId.collectAsState()
    val mediaMessages = messages.filter { it.mediaUrl != null }
    val onBackground = MaterialTheme.colorScheme.onBackground

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("MEMORIES", color = onBackground, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 16.dp))
        if (mediaMessages.isEmpty()) {
            Text("Files you share with your partner appear here.", color = onBackground.copy(alpha = 0.6f), fontSize = 14.sp)
        }
        val row = PairedItemContent(mediaMessages, ownDeviceId, relationship.pairedDeviceId, mediaTransfers, viewModel)
        LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
            items(
                count = mediaMessages.size,
                key = PairedItemsKey({ it.messageId }, mediaMessages),
                contentType = PairedItemsContentType(PairedItemsDefaultContentType, mediaMessages),
            ) { index -> row(this, index) }
        }
    }
}
