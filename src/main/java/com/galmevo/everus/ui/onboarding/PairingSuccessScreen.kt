/*
 * Shows a centered confirmation after pairing: a filled success-colored circle, a heading, the
 * given partner name, a short message and a Continue button that hands each tap to onNext, with no
 * state of its own.
 */
package com.galmevo.everus.ui.onboarding

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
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
import com.galmevo.everus.ui.theme.EverusSuccess

/**
 * The caller's modifier comes first in the chain, so its settings apply outside the full-size,
 * inset and padding settings added below.
 */
@Composable
fun PairingSuccessScreen(
    partnerName: String,
    onNext: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Read once from the theme so all three texts follow the current color scheme; the message
    // uses it at 80% alpha to sit below the name.
    val textColor = MaterialTheme.colorScheme.onBackground

    Column(
        modifier = modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Canvas(modifier = Modifier.size(64.dp)) {
            // With no radius or center given, drawCircle uses half the smaller side and the
            // middle, filling the 64dp square.
            drawCircle(color = EverusSuccess)
        }

        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = "YOU'RE CONNECTED",
            color = textColor,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 16.dp)
        )

        Text(
            text = partnerName,
            color = textColor,
            fontSize = 18.sp,
            modifier = Modifier.padding(bottom = 24.dp)
        )

        Text(
            text = "Your private space is ready.",
            color = textColor.copy(alpha = 0.8f),
            fontSize = 16.sp,
            modifier = Modifier.padding(bottom = 32.dp)
        )

        // Fixed at 200 by 48 dp, so the button stays the same width whatever its label's length.
        EverusButton(
            text = "Continue",
            onClick = onNext,
            modifier = Modifier
                .width(200.dp)
                .height(48.dp)
        )
    }
}
