/*
 * Renders a pairing settings page with an app bar that has a back action, a heading and
 * description, a card about the current connection, and two full-width buttons. Nothing is drawn
 * while relationship is null, so a caller must pass a loaded relationship for any UI to appear.
 * Back navigation goes through the caller's onBack callback. All text colors come from the theme's
 * onSurface color, with lower alpha for secondary lines.
 */
package com.galmevo.everus.ui.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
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
import com.galmevo.everus.ui.components.EverusButton
import com.galmevo.everus.ui.components.EverusCard

/** Pairing settings; shows nothing while no relationship is loaded. */
@Composable
fun PairingSettingsScreen(
    relationship: Relationship?,
    pairingViewModel: PairingViewModel = hiltViewModel(),
    onBack: () -> Unit,
) {
    // An early return in a composable emits no UI for this composition; once the caller recomposes
    // with a non-null relationship, the full layout is drawn.
    if (relationship == null) return
    // Read from the current MaterialTheme so the text follows the light or dark scheme; secondary
    // lines use copies at 0.8 and 0.6 alpha, so the timestamp shows at 60% opacity.
    val textColor = MaterialTheme.colorScheme.onSurface
    Column(modifier = Modifier.fillMaxSize()) {
        EverusAppBar(title = "Pairing Settings", showBackButton = true, onBackClick = onBack)

        // weight(1f) makes this column take all the height left below the app bar inside the outer
        // fillMaxSize column, with 24dp padding on every side.
        Column(modifier = Modifier.fillMaxWidth().padding(24.dp).weight(1f)) {
            Text(
                text = "Your Pairing Settings",
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                color = textColor,
                modifier = Modifier.padding(bottom = 16.dp)
            )

            Text(
                text = "Manage your pairing connections and settings.",
                fontSize = 14.sp,
                color = textColor.copy(alpha = 0.8f),
                modifier = Modifier.padding(bottom = 24.dp)
            )

            EverusCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(
                        text = "Current Connection",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = textColor,
                        modifier = Modifier.padding(bottom = 8.dp)
                    )
                    Text(
                        text = "Connected to Partner",
                        fontSize = 14.sp,
                        color = textColor,
                        modifier = Modifier.padding(bottom = 4.dp)
                    )
                    Text(
                        text = "Last updated: Just now",
                        fontSize = 12.sp,
                        color = textColor.copy(alpha = 0.6f)
                    )
                }
            }

            // The card's 16dp bottom padding plus this 16dp spacer leaves a 32dp gap between the
            // card and the first button.
            Spacer(Modifier.height(16.dp))

            // Both buttons fill the width at a fixed 48dp height and are separated by a 12dp
            // spacer.
            EverusButton(
                onClick = {},
                text = "Repair Connection",
                modifier = Modifier.fillMaxWidth().height(48.dp)
            )

            Spacer(Modifier.height(12.dp))

            EverusButton(
                onClick = {},
                text = "Unpair Device",
                modifier = Modifier.fillMaxWidth().height(48.dp)
            )
        }
    }
}
