/*
 * Renders one chat-list row for a ChatMessage: an avatar, a two-line text column and, for outgoing
 * messages, a small tick at the trailing edge. The message's outgoing flag decides several things
 * at once: a lettered circle or a drawn check circle, the "You: " prefix, a dimmed text colour and
 * the tick. The sentAt epoch milliseconds go through formatTimestamp, which uses a zone and a
 * formatter held at file level and shared by every row.
 */
package com.galmevo.everus.ui.home

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galmevo.everus.data.model.ChatMessage
import com.galmevo.everus.ui.theme.EverusSuccess

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import kotlin.text.take

@Composable
fun ChatListItem(
    message: ChatMessage?,
    onClick: () -> Unit
) {
    // A null message returns before any layout is emitted, so no row appears and onClick can never
    // fire for it.
    message ?: return

    val onSurface = MaterialTheme.colorScheme.onSurface

    // The avatar fill is onSurface at 10% alpha, so it follows whichever colour scheme is active
    // rather than a fixed colour.
    val avatarColor = onSurface.copy(alpha = 0.1f)
    
    // clickable is placed before padding, so the 16 dp padding is part of the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (!message.outgoing) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .background(
                        color = avatarColor,
                        shape = CircleShape
                    )
            ) {
                Text(
                    text = "P",
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        } else {
            // On the 40 dp canvas, an 18 dp radius centred at (20, 20) dp leaves a 2 dp margin.
            // The two lines join at (16, 24) to form a check from (12, 20) up to (22, 16).
            Canvas(
                modifier = Modifier.size(40.dp)
            ) {
                drawCircle(
                    color = avatarColor,
                    radius = 18.dp.toPx(),
                    center = Offset(20.dp.toPx(), 20.dp.toPx())
                )
                drawLine(
                    color = EverusSuccess,
                    start = Offset(12.dp.toPx(), 20.dp.toPx()),
                    end = Offset(16.dp.toPx(), 24.dp.toPx()),
                    strokeWidth = 2.dp.toPx()
                )
                drawLine(
                    color = EverusSuccess,
                    start = Offset(16.dp.toPx(), 24.dp.toPx()),
                    end = Offset(22.dp.toPx(), 16.dp.toPx()),
                    strokeWidth = 2.dp.toPx()
                )
            }
        }
        
        Spacer(modifier = Modifier.width(12.dp))
        
        //Content
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // First row: Sender name and message content
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // For incoming messages this Text still exists with an empty string, so the body
                // starts directly at the column edge.
                Text(
                    text = if (message.outgoing) "You: " else "",
                    color = if (message.outgoing) onSurface.copy(alpha = 0.8f) else onSurface,
                    fontSize = 14.sp
                )
                // take(30) keeps at most the first 30 characters and adds no ellipsis. A
                // 45-character body shows characters 0 to 29, and shorter bodies are unchanged.
                Text(
                    text = message.body.take(30),
                    color = if (message.outgoing) onSurface.copy(alpha = 0.8f) else onSurface,
                    fontSize = 14.sp
                )
            }

            // Second row: Timestamp and status
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = formatTimestamp(message.sentAt),
                    color = onSurface.copy(alpha = 0.6f),
                    fontSize = 12.sp
                )
                // The weighted spacer takes all remaining width, pushing the outgoing tick to the
                // end of the row.
                Spacer(modifier = Modifier.weight(1f))
                
                if (message.outgoing) {
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The same check shape is drawn at a smaller scale on a 12 dp canvas,
                        // using a 1.5 dp stroke in full onSurface colour.
                        Canvas(
                            modifier = Modifier.size(12.dp)
                        ) {
                            drawLine(
                                color = onSurface,
                                start = Offset(3.dp.toPx(), 8.dp.toPx()),
                                end = Offset(6.dp.toPx(), 12.dp.toPx()),
                                strokeWidth = 1.5f.dp.toPx()
                            )
                            drawLine(
                                color = onSurface,
                                start = Offset(6.dp.toPx(), 12.dp.toPx()),
                                end = Offset(10.dp.toPx(), 6.dp.toPx()),
                                strokeWidth = 1.5f.dp.toPx()
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * systemDefault() is read once when the file's properties initialise, so later changes to the
 * device time zone are not picked up by formatTimestamp.
 */
private val zoneId: ZoneId = ZoneId.systemDefault()
/**
 * This is a 12-hour pattern with a zero-padded hour and an AM/PM marker taken from the default
 * locale. For example, 14:05 renders as "02:05 PM".
 */
private val timestampFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("hh:mm a")

/**
 * Only the local time of day is kept and the date is discarded, so messages sent at the same clock
 * time on different days show identical text.
 */
private fun formatTimestamp(timestamp: Long): String {
    val time = Instant.ofEpochMilli(timestamp)
        .atZone(zoneId)
        .toLocalTime()

    return timestampFormatter.format(time)
}
