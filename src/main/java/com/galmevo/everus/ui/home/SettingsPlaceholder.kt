/*
 * Renders a settings sub-screen picked by its title string, under a shared app bar that has a back
 * button. SettingsPlaceholder passes "Devices" on to DevicesScreen with the relationship, view
 * model and back callback. Every other title goes to one of the private composables here, which
 * draw only static text and, for storage, fixed figures. Nothing at all is drawn while the
 * relationship is null.
 */
package com.galmevo.everus.ui.home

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.galmevo.everus.ui.components.EverusAppBar
import com.galmevo.everus.ui.components.EverusButton
import com.galmevo.everus.ui.theme.EverusPrimary

@Composable
fun SettingsPlaceholder(
    title: String,
    relationship: Relationship?,
    model: PairingViewModel = hiltViewModel(),
    onBack: () -> Unit
) {
    // A null relationship returns before the Column is emitted, so even the app bar and its back
    // button are missing and onBack cannot be reached from this screen.
    relationship ?: return

    Column(Modifier.fillMaxSize()) {
        // -- Top App Bar --
        EverusAppBar(
            title = title,
            showBackButton = true,
            onBackClick = onBack
        )

        // -- Content placed directly under top app bar --
        when (title) {
            "Devices" -> {
                // The model is the hiltViewModel() default unless the caller passes one. That
                // default is resolved on every call, even when the title is not "Devices" and the
                // model goes unused.
                DevicesScreen(
                    relationship,
                    model,
                    onBack
                )
            }
            "Appearance" -> AppearancePlaceholder()
            "Storage" -> StoragePlaceholder()
            "Notifications" -> NotificationsPlaceholder()
            else -> GenericSettingsPlaceholder(title)
        }
    }
}

@Composable
private fun NotificationsPlaceholder() {
    // The color comes from the current Material color scheme, so the text follows the theme. The
    // body line uses the same color at 0.8 alpha, which makes it weaker than the heading.
    val onSurface = MaterialTheme.colorScheme.onSurface
    Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("Notifications", color = onSurface, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 16.dp))
        Text("Notification settings will be available in a future update.", color = onSurface.copy(alpha = 0.8f), fontSize = 16.sp)
    }
}

@Composable
private fun AppearancePlaceholder() {
    val onSurface = MaterialTheme.colorScheme.onSurface
    Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("Appearance", color = onSurface, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 16.dp))
        Text("Appearance settings will be available in a future update.", color = onSurface.copy(alpha = 0.8f), fontSize = 16.sp)
    }
}

@Composable
private fun StoragePlaceholder() {
    val onSurface = MaterialTheme.colorScheme.onSurface
    Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("Storage", color = onSurface, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 16.dp))
        Text("Storage settings will be available in a future update.", color = onSurface.copy(alpha = 0.8f), fontSize = 16.sp)
        Spacer(Modifier.height(24.dp))

        // Static storage section placeholder (no logic)
        Column(Modifier.fillMaxWidth()) {
            Text("Storage Usage", color = onSurface, fontSize = 16.sp, fontWeight = FontWeight.Medium, modifier = Modifier.padding(bottom = 8.dp))
            // The weighted Spacer takes up all leftover width, which pushes the figure to the
            // right edge across from its label.
            Row(Modifier.fillMaxWidth().padding(bottom = 16.dp), horizontalArrangement = Arrangement.Start) {
                Text("Used", color = onSurface, fontSize = 16.sp)
                Spacer(Modifier.weight(1f))
                Text("2.1 GB", color = onSurface, fontSize = 16.sp)
            }

            // static progress-ish bar (no logic)
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(8.dp)
                    .background(onSurface.copy(alpha = 0.1f), RoundedCornerShape(4.dp))
            ) {
                // The inner Box is 60 percent of the outer track's width and has the same height
                // and corner radius, so it overlays the track from the left as the filled part.
                // Its width is a fixed fraction and is not computed from the figures shown.
                Box(
                    Modifier
                        .fillMaxWidth(0.6f) // visual only
                        .height(8.dp)
                        .background(EverusPrimary, RoundedCornerShape(4.dp))
                )
            }

            Text("Free space: 5.8 GB", color = onSurface.copy(alpha = 0.6f), fontSize = 14.sp, modifier = Modifier.padding(top = 8.dp))
        }

        Spacer(Modifier.height(24.dp))
        // The click handler is empty, so pressing the button changes nothing.
        EverusButton(
            text = "Clear Cache",
            onClick = { /* no-op placeholder */ },
            modifier = Modifier.width(200.dp).height(40.dp)
        )
    }
}

@Composable
private fun GenericSettingsPlaceholder(title: String) {
    val onSurface = MaterialTheme.colorScheme.onSurface
    Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The title appears in both lines. For example, "Privacy" gives the heading "Privacy" and
        // the line "Settings for Privacy will be available in a future update." This branch also
        // catches titles that differ only in case, such as "devices", because the when in
        // SettingsPlaceholder compares exact strings.
        Text(title, color = onSurface, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 16.dp))
        Text("Settings for $title will be available in a future update.", color = onSurface.copy(alpha = 0.8f), fontSize = 16.sp)
    }
}
