/*
 * Renders a privacy and security summary card for a relationship, and draws it only when a
 * relationship is present. Inside the card, a bold header comes first, then a row of three
 * equal-width status indicators, then a faint divider. Below the divider are a short block of
 * fixed explanatory text and a full-width button. Every label, colour and indicator is fixed in
 * this composable, and the relationship only decides whether anything is drawn.
 */
package com.galmevo.everus.ui.home

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.galmevo.everus.data.model.Relationship
import com.galmevo.everus.presentation.viewmodel.PairingViewModel
import com.galmevo.everus.ui.components.EverusButton
import com.galmevo.everus.ui.components.EverusCard
import com.galmevo.everus.ui.theme.EverusSuccess

/**
 * The view model parameter defaults to an instance that Hilt resolves from the nearest
 * ViewModelStoreOwner, so callers may omit it or pass their own.
 */
@Composable
fun SecurityDashboard(
    relationship: Relationship?,
    pairingViewModel: PairingViewModel = hiltViewModel()
) {
    // A null relationship makes the composable emit nothing, so the caller's layout gets no card
    // and reserves no space for it.
    if (relationship == null) return
    
    // This is read once from the theme so every text and the divider share one base colour; the
    // secondary lines and the divider get dimmer shades through alpha copies of it.
    val onSurface = MaterialTheme.colorScheme.onSurface
    
    // The 16dp padding goes in the modifier handed to the card, separate from the 20dp padding
    // that insets the column's content.
    EverusCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Column(
            modifier = Modifier.padding(20.dp)
        ) {
            Text(
                text = "Privacy & Security",
                modifier = Modifier.padding(bottom = 24.dp),
                color = onSurface,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            
            // Security status indicators
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 24.dp)
            ) {
                // Protected indicator
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Canvas(modifier = Modifier.size(48.dp)) {
                        // With no radius or centre given, drawCircle fills the largest centred
                        // circle that fits the 48dp canvas, giving a radius of 24dp.
                        drawCircle(color = EverusSuccess)
                    }
                    
                    Text(
                        text = "Protected",
                        modifier = Modifier.padding(top = 8.dp),
                        color = onSurface,
                        fontSize = 16.sp
                    )
                }
                
                // Each indicator column has weight 1f, so the columns split whatever width the two
                // fixed 16dp spacers leave. For example, a 360dp row leaves 328dp, about 109dp per
                // column.
                Spacer(modifier = Modifier.width(16.dp))
                
                // Secure connection indicator
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Canvas(modifier = Modifier.size(48.dp)) {
                        // This uses the same success colour as the other two indicators and does
                        // not read any connection state.
                        drawCircle(color = EverusSuccess)
                    }
                    
                    Text(
                        text = "Secure",
                        modifier = Modifier.padding(top = 8.dp),
                        color = onSurface,
                        fontSize = 16.sp
                    )
                }
                
                Spacer(modifier = Modifier.width(16.dp))
                
                // Paired indicator
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Canvas(modifier = Modifier.size(48.dp)) {
                        // This indicator also draws in the fixed success colour, whatever the
                        // relationship holds.
                        drawCircle(color = EverusSuccess)
                    }
                    
                    Text(
                        text = "Paired device",
                        modifier = Modifier.padding(top = 8.dp),
                        color = onSurface,
                        fontSize = 16.sp
                    )
                }
            }
            
            // The 1dp line at 10 percent alpha of the base colour gives a faint separator between
            // the indicators and the details section.
            HorizontalDivider(
                thickness = 1.dp,
                color = onSurface.copy(alpha = 0.1f)
            )
            
            // Security details
            Text(
                text = "Security Details",
                modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                color = onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            
            // Both detail lines use 80 percent alpha and 4dp bottom padding, so they read as
            // secondary text under the medium-weight heading.
            Text(
                text = "Your connection is protected with end-to-end encryption.",
                modifier = Modifier.padding(bottom = 4.dp),
                color = onSurface.copy(alpha = 0.8f),
                fontSize = 14.sp
            )
            
            Text(
                text = "Messages and calls are encrypted using Signal Protocol.",
                modifier = Modifier.padding(bottom = 4.dp),
                color = onSurface.copy(alpha = 0.8f),
                fontSize = 14.sp
            )
            
            // Security button
            EverusButton(
                onClick = { },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .padding(top = 16.dp),
                text = "View Security Details"
            )
        }
    }
}
