/*
 * Renders an onboarding step with a privacy headline, four feature rows each marked by a filled
 * circle, a Learn More link that opens a dialog, and a full-width Continue button pinned to the
 * bottom. The screen holds a single piece of state, a remembered flag that the link sets to true
 * and the dialog's dismiss callback sets back to false. Moving on is left to the caller through
 * onNext. The private row composable draws the marker and label for one feature.
 */
package com.galmevo.everus.ui.onboarding

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galmevo.everus.ui.components.EverusButton
import com.galmevo.everus.ui.theme.EverusSuccess

@Composable
fun PrivacyScreen(
    onNext: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colorScheme = MaterialTheme.colorScheme
    // The flag lives only while this composable stays in the composition, and the dialog is shown
    // exactly while it is true.
    var showLearnMore by remember { mutableStateOf(false) }
    
    Column(
        modifier = modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .padding(24.dp)
    ) {
        Text(
            text = "YOUR CONVERSATION IS YOURS",
            modifier = Modifier.padding(bottom = 24.dp),
            color = colorScheme.onBackground,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )

        // Features List
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 32.dp)
        ) {
            PrivacyFeatureItem("Private messaging")
            PrivacyFeatureItem("Secure communication")
            PrivacyFeatureItem("Protected identity")
            PrivacyFeatureItem("Private media")
        }

        // Learn More Link
        TextButton(
            onClick = { showLearnMore = true },
            modifier = Modifier.padding(bottom = 24.dp)
        ) {
            Text(
                "Learn More",
                color = colorScheme.onBackground
            )
        }

        // Clearing the flag in onDismiss removes the dialog on the next recomposition, so
        // reopening it only needs another tap on the link.
        if (showLearnMore) {
            LearnMoreDialog(onDismiss = { showLearnMore = false })
        }

        // The weight takes all leftover height in the full-size Column, which pushes the Continue
        // button to the bottom edge.
        Spacer(modifier = Modifier.weight(1f))

        // Continue Button
        EverusButton(
            onClick = onNext,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            text = "Continue"
        )
    }
}

@Composable
private fun PrivacyFeatureItem(text: String) {
    val colorScheme = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .padding(bottom = 16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Canvas(
            modifier = Modifier.size(20.dp)
        ) {
            // With no radius or center given, the circle is centered and its radius is half the
            // smaller canvas side, so it fills the 20dp box.
            drawCircle(color = EverusSuccess)
        }
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text,
            color = colorScheme.onBackground,
            fontSize = 16.sp
        )
    }
}
