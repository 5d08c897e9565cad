package com.galmevo.everus.ui.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galmevo.everus.data.model.Relationship
import com.galmevo.everus.presentation.viewmodel.PairingViewModel

/**
 * The call log. The app keeps no call history yet, so it has no CallLogEntry rows to show.
 */
@Composable
fun CallsScreen(relationship: Relationship, viewModel: PairingViewModel) {
    val onBackground = MaterialTheme.colorScheme.onBackground
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("CALLS", color = onBackground, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 16.dp))
        Text("No calls yet", color = onBackground.copy(alpha = 0.6f), fontSize = 14.sp)
    }
}
