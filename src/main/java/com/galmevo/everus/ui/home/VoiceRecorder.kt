/*
 * Shows a voice-recording panel whose status row, elapsed-time display and Cancel, Pause/Resume
 * and Send buttons follow the caller's isRecording flag. The elapsed seconds and the paused flag
 * are kept only in this composable's remembered state, while the recording itself is left to the
 * callbacks. A LaunchedEffect keyed on both flags adds one to the counter each second while
 * recording and not paused. Each button handler resets or toggles the local state before calling
 * its matching callback.
 */
package com.galmevo.everus.ui.home

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galmevo.everus.ui.components.EverusButton
import kotlinx.coroutines.delay

@Composable
fun VoiceRecorder(
    isRecording: Boolean,
    onCancel: () -> Unit,
    onSend: () -> Unit,
    onPauseResume: () -> Unit
) {
    // Only Cancel and Send reset this count, so if isRecording goes false some other way, the next
    // session continues from the old value.
    var recordingTimeSeconds by remember { mutableIntStateOf(0) }
    // The parent hears of toggles only through onPauseResume, so this flag is not read from any
    // outside state.
    var isPaused by remember { mutableStateOf(false) }

    // 녹음 타이머 로직
    LaunchedEffect(isRecording, isPaused) {
        // A change to either key cancels this coroutine and starts a new one, which is how the
        // endless loop stops on pause or stop. After a resume the first tick comes a full second
        // later, so any partial second before a pause is dropped.
        if (isRecording && !isPaused) {
            while (true) {
                delay(1000L)
                recordingTimeSeconds++
            }
        }
    }

    val onSurfaceColor = MaterialTheme.colorScheme.onSurface

    Column(modifier = Modifier.fillMaxSize().padding(24.dp)) {
        // 녹음 상태 영역
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isRecording) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // 빨간 원 표시
                    Canvas(modifier = Modifier.size(20.dp)) {
                        // The 8dp radius gives a 16dp dot centred in the 20dp canvas.
                        drawCircle(
                            color = Color(0xFFFF3B30),
                            radius = 8.dp.toPx(),
                            center = Offset(size.width / 2, size.height / 2)
                        )
                    }
                    Text(
                        text = if (isPaused) "Paused" else "Recording...",
                        fontSize = 16.sp,
                        color = onSurfaceColor
                    )
                    // For 125 seconds this gives 125 / 60 = 2 and 125 % 60 = 5, so it shows
                    // "02:05". Minutes are not capped, so 3600 seconds shows "60:00".
                    Text(
                        text = "%02d:%02d".format(recordingTimeSeconds / 60, recordingTimeSeconds % 60),
                        fontSize = 16.sp,
                        color = onSurfaceColor,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(start = 16.dp)
                    )
                }
            } else {
                Text(
                    text = "Touch to record a voice message",
                    fontSize = 16.sp,
                    color = onSurfaceColor.copy(alpha = 0.6f)
                )
            }
        }

        // 컨트롤 영역
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Clearing the timer and pause flag here makes the next session start at 00:00 and
            // unpaused.
            EverusButton(
                onClick = {
                    recordingTimeSeconds = 0
                    isPaused = false
                    onCancel()
                },
                modifier = Modifier.weight(1f).height(40.dp),
                text = "Cancel"
            )

            // Every button has weight(1f), so two or three buttons split the row width equally.
            if (isRecording) {
                // Flipping isPaused changes a LaunchedEffect key, which stops or restarts the
                // timer.
                EverusButton(
                    onClick = {
                        isPaused = !isPaused
                        onPauseResume()
                    },
                    modifier = Modifier.weight(1f).height(40.dp),
                    text = if (isPaused) "Resume" else "Pause"
                )
            }

            EverusButton(
                onClick = {
                    recordingTimeSeconds = 0
                    isPaused = false
                    onSend()
                },
                modifier = Modifier.weight(1f).height(40.dp),
                text = "Send"
            )
        }
    }
}
