/*
 * Draws the YOU tab: a settings hub with an account card and a preferences card, which swaps in
 * place to one of five detail screens. Navigation lives in six remembered booleans inside
 * YouScreen. Each section button sets one detail flag and clears showHome. Each detail screen's
 * onBack, or the header Back button, sets showHome again. The relationship and the
 * PairingViewModel are passed as they are to whichever detail screen is open, while the two
 * section composables only draw and forward clicks.
 */
package com.galmevo.everus.ui.home

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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

@Composable
fun YouScreen(relationship: Relationship?, model: PairingViewModel = hiltViewModel()) {
    // This returns before any remember call. If relationship becomes null, the flags below leave
    // the composition, so a later non-null relationship starts again at the home view.
    if (relationship == null) return

    // These use plain remember rather than rememberSaveable, so the chosen view survives
    // recomposition but falls back to home after a configuration change or process recreation.
    var showHome by remember { mutableStateOf(true) }
    var showPrivacy by remember { mutableStateOf(false) }
    var showNotifications by remember { mutableStateOf(false) }
    var showStorage by remember { mutableStateOf(false) }
    var showProfileEditor by remember { mutableStateOf(false) }
    var showPairingSettings by remember { mutableStateOf(false) }

    // This is read once here so that every text colour and alpha variant in the header follows the
    // current theme.
    val onBackground = MaterialTheme.colorScheme.onBackground

    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("YOU", color = onBackground, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // Back appears only while a detail view is shown. The weighted Spacer takes the
            // leftover width and pushes the button to the right edge.
            if (!showHome) {
                Spacer(Modifier.weight(1f))
                // This clears every detail flag instead of only the open one, so the button does
                // not need to know which view is showing. It ends in the same state as each detail
                // screen's own onBack.
                EverusButton(
                    onClick = {
                        showHome = true
                        showPrivacy = false
                        showNotifications = false
                        showStorage = false
                        showProfileEditor = false
                        showPairingSettings = false
                    },
                    modifier = Modifier.size(60.dp, 36.dp),
                    text = "Back",
                )
            }
        }

        // showHome is checked first, so any stale detail flag is ignored on the home view. Detail
        // flags are tested in a fixed order, and only the first true one is shown.
        if (showHome) {
            AccountSection(
                relationship = relationship,
                onEditProfile = {
                    showProfileEditor = true
                    showHome = false
                },
                onPrivacy = {
                    showPrivacy = true
                    showHome = false
                },
                onPairingSettings = {
                    showPairingSettings = true
                    showHome = false
                },
            )
            Spacer(Modifier.height(16.dp))
            PreferencesSection(
                onNotifications = {
                    showNotifications = true
                    showHome = false
                },
                onStorage = {
                    showStorage = true
                    showHome = false
                },
            )
        } else if (showPrivacy) {
            // Each onBack clears only its own flag. This works because at most one detail flag is
            // set at a time, and every section callback sets exactly one.
            PrivacySecurityDetailScreen(relationship, model, onBack = { showPrivacy = false; showHome = true })
        } else if (showNotifications) {
            NotificationsScreen(relationship, model, onBack = { showNotifications = false; showHome = true })
        } else if (showStorage) {
            StorageScreen(relationship, model, onBack = { showStorage = false; showHome = true })
        } else if (showProfileEditor) {
            ProfileEditorScreen(relationship, model, onBack = { showProfileEditor = false; showHome = true })
        } else if (showPairingSettings) {
            PairingSettingsScreen(relationship, model, onBack = { showPairingSettings = false; showHome = true })
        }
    }
}

/**
 * This only draws the account card and calls the given lambdas. It holds no state, and navigation
 * is decided by the caller.
 */
@Composable
private fun AccountSection(
    relationship: Relationship?,
    onEditProfile: () -> Unit,
    onPrivacy: () -> Unit,
    onPairingSettings: () -> Unit,
) {
    val onBackground = MaterialTheme.colorScheme.onBackground
    Text("ACCOUNT", color = onBackground, fontSize = 14.sp, fontWeight = FontWeight.Medium, modifier = Modifier.padding(bottom = 8.dp))
    EverusCard(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This is a placeholder avatar. With no radius or centre given, drawCircle fills
                // the 40dp canvas with a 20dp-radius circle at 10% alpha.
                Canvas(modifier = Modifier.size(40.dp)) {
                    drawCircle(onBackground.copy(alpha = 0.1f))
                }
                Spacer(Modifier.width(12.dp))
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier.weight(1f)) {
                    Text("Your Profile", color = onBackground, fontSize = 16.sp)
                    // The subtitle shows pairedDeviceId when it is present and otherwise falls
                    // back to "Local Device". The safe call keeps this working even though
                    // YouScreen never passes null.
                    Text(relationship?.pairedDeviceId ?: "Local Device", color = onBackground.copy(alpha = 0.6f), fontSize = 12.sp)
                }
            }
            HorizontalDivider(color = onBackground.copy(alpha = 0.1f), thickness = 1.dp)
            Spacer(Modifier.height(8.dp))
            EverusButton(
                onClick = onEditProfile,
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                text = "Edit Profile",
            )
            EverusButton(
                onClick = onPrivacy,
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                text = "Privacy & Security",
            )
            // The last button has no bottom padding, so the card's 16dp inner padding alone spaces
            // it from the card edge.
            EverusButton(
                onClick = onPairingSettings,
                modifier = Modifier.fillMaxWidth(),
                text = "Pairing Settings",
            )
        }
    }
}

/**
 * This mirrors AccountSection for the preferences group. It is stateless, and each button just
 * forwards its click to the caller.
 */
@Composable
private fun PreferencesSection(onNotifications: () -> Unit, onStorage: () -> Unit) {
    val onBackground = MaterialTheme.colorScheme.onBackground
    Text("PREFERENCES", color = onBackground, fontSize = 14.sp, fontWeight = FontWeight.Medium, modifier = Modifier.padding(bottom = 8.dp))
    EverusCard(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            EverusButton(
                onClick = onNotifications,
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                text = "Notifications",
            )
            // As in the account card, the final button drops its bottom padding so the card's
            // inner padding sets the closing gap.
            EverusButton(
                onClick = onStorage,
                modifier = Modifier.fillMaxWidth(),
                text = "Storage",
            )
        }
    }
}
