/*
 * Renders a fixed information screen: an app bar, a bold headline and three cards, each a titled
 * block of text that never changes. The only input that changes what appears is whether a
 * relationship is supplied, and the app bar's back action calls the caller's onBack. Every card
 * uses the same layout: a medium-weight 16sp heading over 14sp body text drawn at 80% opacity.
 */
package com.galmevo.everus.ui.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galmevo.everus.data.model.Relationship
import com.galmevo.everus.presentation.viewmodel.PairingViewModel
import com.galmevo.everus.ui.components.EverusAppBar
import com.galmevo.everus.ui.components.EverusCard

@Composable
fun PrivacySecurityDetailScreen(
    relationship: Relationship?,
    model: PairingViewModel = hiltViewModel(),
    onBack: () -> Unit
) {
    // When relationship is null the function returns before emitting anything, so nothing is
    // shown, not even the app bar, and onBack cannot be triggered from this screen.
    relationship ?: return

    // Read once so every Text below shares one palette; a theme change recomposes this function
    // and reads it again.
    val colorScheme = MaterialTheme.colorScheme

    // Fills the whole screen so the inner column's weight has a bounded height to divide.
    Column(modifier = Modifier.fillMaxSize()) {
        EverusAppBar(
            title = "Privacy & Security",
            showBackButton = true,
            onBackClick = onBack
        )

        // weight(1f) makes this column take all the height left after the app bar is measured, and
        // the 24dp padding insets the headline and cards from the edges.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp)
                .weight(1f)
        ) {
            // The 24dp bottom padding separates the headline from the first card.
            Text(
                text = "Your conversation is secure",
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                color = colorScheme.onSurface,
                modifier = Modifier.padding(bottom = 24.dp)
            )

            // This 16dp bottom padding sits outside the card and spaces the cards apart, while the
            // inner 16dp padding insets the text inside the card.
            EverusCard(modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(
                        text = "Encryption",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = colorScheme.onSurface,
                        modifier = Modifier.padding(bottom = 8.dp)
                    )
                    // copy(alpha = 0.8f) keeps the onSurface hue but makes body text lighter than
                    // the heading above it.
                    Text(
                        text = "All messages and calls are encrypted using the Signal Protocol, which provides end-to-end encryption.",
                        fontSize = 14.sp,
                        color = colorScheme.onSurface.copy(alpha = 0.8f)
                    )
                }
            }

            EverusCard(modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(
                        text = "Identity Verification",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = colorScheme.onSurface,
                        modifier = Modifier.padding(bottom = 8.dp)
                    )
                    Text(
                        text = "Your identity is verified through cryptographic key exchange during the pairing process.",
                        fontSize = 14.sp,
                        color = colorScheme.onSurface.copy(alpha = 0.8f)
                    )
                }
            }

            // This last card keeps the same 16dp bottom padding, so a gap remains below it inside
            // the weighted column.
            EverusCard(modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(
                        text = "Device Security",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = colorScheme.onSurface,
                        modifier = Modifier.padding(bottom = 8.dp)
                    )
                    Text(
                        text = "Encryption keys are stored securely on your device using Android's Keystore system.",
                        fontSize = 14.sp,
                        color = colorScheme.onSurface.copy(alpha = 0.8f)
                    )
                }
            }
        }
    }
}
