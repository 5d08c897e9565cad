/*
 * Draws one full-width call log row, vertically centred, that shows the caller's name as text.
 */
package com.galmevo.everus.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CallLogEntry(
    callerName: String,
    callType: String,
    timestamp: String,
    detail: String? = null,
    onClick: () -> Unit
) {
    // Padding is applied twice in sequence, so the row gets 16 dp on every side plus another 12 dp
    // at the bottom, 28 dp there in all.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .padding(bottom = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the caller name is rendered so far
        Text(callerName)
    }
}
