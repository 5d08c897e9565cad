/*
 * Shows a modal that explains the app's privacy model. The confirm button and any outside
 * dismissal both call the same onDismiss callback, so the caller owns the visibility state and
 * must stop composing the dialog when that callback fires.
 */
package com.galmevo.everus.ui.onboarding

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LearnMoreDialog(
    onDismiss: () -> Unit
) {
    // Read once from the theme so the button and every paragraph share one color; the secondary
    // paragraphs derive a dimmer shade from it at alpha 0.8.
    val onBackgroundColor = MaterialTheme.colorScheme.onBackground

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = onDismiss,
                modifier = Modifier.width(80.dp)
            ) {
                Text(
                    text = "Got it",
                    color = onBackgroundColor
                )
            }
        },
        title = {
            Text(
                text = "About Everus"
            )
        },
        text = {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(
                    text = "Everus provides private, secure communication between two trusted people.",
                    color = onBackgroundColor,
                    fontSize = 16.sp
                )
                // One 16 sp lead sentence is followed by two 14 sp sentences at 80% opacity, each
                // separated by a fixed 8 dp spacer inside the column's 16 dp padding.
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "All messages and calls are end-to-end encrypted using modern cryptographic protocols.",
                    color = onBackgroundColor.copy(alpha = 0.8f),
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "Encryption keys are generated and stored only on your devices, never on our servers.",
                    color = onBackgroundColor.copy(alpha = 0.8f),
                    fontSize = 14.sp
                )
            }
        }
    )
}
