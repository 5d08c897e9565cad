/*
 * Draws a full-screen media viewer: a top bar with Close and Share buttons on either side of a
 * title, a divider, a preview area, and a bottom action row. The URL is not loaded; only its
 * extension is read to choose one of three placeholder previews: image, video or generic file. The
 * top Close and Share buttons pass clicks to the caller's callbacks. Every color comes from the
 * theme's onSurface at different alpha levels.
 */
package com.galmevo.everus.ui.home

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galmevo.everus.ui.components.EverusButton

@Composable
fun MediaViewer(
    mediaUrl: String,
    onClose: () -> Unit,
    onShare: () -> Unit,
) {
    // This is read once here because the Canvas draw lambdas below run in DrawScope, which is not
    // composable and cannot read MaterialTheme.
    val onSurface = MaterialTheme.colorScheme.onSurface
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            EverusButton(
                text = "Close",
                onClick = onClose,
                modifier = Modifier.size(40.dp)
            )
            // The two equal-weight spacers split the leftover width evenly, so the title sits
            // centred only while both side buttons keep the same 40dp width.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "Media",
                color = onSurface,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.weight(1f))
            EverusButton(
                text = "Share",
                onClick = onShare,
                modifier = Modifier.size(40.dp)
            )
        }
        // A faint 1dp line at 20% alpha separates the top bar from the preview area.
        HorizontalDivider(thickness = 1.dp, color = onSurface.copy(alpha = 0.2f))

        // weight(1f) gives the preview box all the height left after the two 56dp bars and the 1dp
        // divider, so the bottom row stays pinned to the screen edge.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(onSurface.copy(alpha = 0.1f)),
            contentAlignment = Alignment.Center
        ) {
            // Preview kind is chosen by the file extension
            when (mediaUrl.substringAfterLast('.').lowercase()) {
                in listOf("jpg", "jpeg", "png", "gif") -> {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // A fixed 200dp square filled at 10% alpha serves as the placeholder
                        // frame, drawn over the box's own 10% tint.
                        Canvas(modifier = Modifier.size(200.dp)) {
                            drawRect(color = onSurface.copy(alpha = 0.1f))
                        }
                        Text(
                            "Image Preview",
                            color = onSurface.copy(alpha = 0.6f),
                            fontSize = 16.sp,
                            modifier = Modifier.padding(top = 8.dp)
                        )
                    }
                }
                in listOf("mp4", "mov", "avi") -> {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Canvas(modifier = Modifier.size(200.dp)) {
                            drawRect(color = onSurface.copy(alpha = 0.1f))
                            // The triangle's points are the centre offset by 12dp: two corners on
                            // the left edge 12dp above and below centre, and one tip 12dp to the
                            // right. On the 200dp canvas it spans 88dp to 112dp on both axes and
                            // points right.
                            val path = Path().apply {
                                moveTo(size.width / 2 - 12.dp.toPx(), size.height / 2 - 12.dp.toPx())
                                lineTo(size.width / 2 - 12.dp.toPx(), size.height / 2 + 12.dp.toPx())
                                lineTo(size.width / 2 + 12.dp.toPx(), size.height / 2)
                                close()
                            }
                            // The triangle is filled with opaque onSurface so it stands out
                            // against the faint rectangle behind it.
                            drawPath(path, color = onSurface)
                        }
                        Text(
                            "Video Preview",
                            color = onSurface.copy(alpha = 0.6f),
                            fontSize = 16.sp,
                            modifier = Modifier.padding(top = 8.dp)
                        )
                    }
                }
                else -> {
                    // Any other extension lands here. A URL without a dot gives the whole string
                    // to the check, so "photo" falls here, and "a.png?x=1" yields "png?x=1" and
                    // also falls here. Case never matters, because "IMG.JPG" is lowercased to
                    // "jpg" before the check.
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Canvas(modifier = Modifier.size(200.dp)) {
                            drawRect(color = onSurface.copy(alpha = 0.1f))
                        }
                        Text(
                            "File Preview",
                            color = onSurface.copy(alpha = 0.6f),
                            fontSize = 16.sp,
                            modifier = Modifier.padding(top = 8.dp)
                        )
                    }
                }
            }
        }

        // The bottom row keeps the top bar's 56dp height and 16dp padding but packs its buttons
        // from the left with fixed widths instead of spreading them.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            EverusButton(
                text = "Download",
                onClick = {},
                modifier = Modifier
                    .width(100.dp)
                    .height(32.dp)
            )
            // An 8dp gap separates the 100dp and 80dp buttons, so the row's content takes 188dp
            // from the left padding.
            Spacer(modifier = Modifier.width(8.dp))
            EverusButton(
                text = "Share",
                onClick = {},
                modifier = Modifier
                    .width(80.dp)
                    .height(32.dp)
            )
        }
    }
}
