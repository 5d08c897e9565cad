/*
 * Draws the first onboarding screen as one centered column: a title, three tagline lines, a start
 * button and a two-line footer. It holds no state of its own. The button is the only way out, and
 * it hands control back to the caller through onNext, so navigation is decided elsewhere.
 */
package com.galmevo.everus.ui.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galmevo.everus.ui.components.EverusButton

/**
 * The caller's modifier comes first in the chain, ahead of the fill, inset and padding added
 * below. onNext runs once for each button click.
 */
@Composable
fun WelcomeScreen(
    onNext: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = MaterialTheme.colorScheme

    // Insets are applied before the 24 dp padding, so the padding sits inside the area kept clear
    // of system bars and cutouts rather than overlapping them.
    Column(
        modifier = modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "EVERUS",
            color = colors.onBackground,
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 8.dp)
        )
        Text(
            text = "Your private space for two.",
            color = colors.onBackground,
            fontSize = 18.sp,
            modifier = Modifier.padding(bottom = 4.dp)
        )
        // These two lines use the background's content color at 80 percent opacity, a step dimmer
        // than the title and first tagline.
        Text(
            text = "Messages. Calls. Memories.",
            color = colors.onBackground.copy(alpha = 0.8f),
            fontSize = 16.sp,
            modifier = Modifier.padding(bottom = 4.dp)
        )
        Text(
            text = "Designed privately.",
            color = colors.onBackground.copy(alpha = 0.8f),
            fontSize = 16.sp,
            modifier = Modifier.padding(bottom = 24.dp)
        )
        EverusButton(
            onClick = onNext,
            text = "Get Started",
            modifier = Modifier
                .width(200.dp)
                .height(48.dp)
        )
        // The nested column adds 32 dp of space below the button. Its lines drop to 60 percent
        // opacity, the faintest text on the screen.
        Column(
            modifier = Modifier.padding(top = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Private by design",
                color = colors.onBackground.copy(alpha = 0.6f),
                fontSize = 14.sp
            )
            Text(
                text = "End-to-end encrypted",
                color = colors.onBackground.copy(alpha = 0.6f),
                fontSize = 14.sp
            )
        }
    }
}
