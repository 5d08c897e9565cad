package com.galmevo.everus.ui.home

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.galmevo.everus.data.model.Relationship
import com.galmevo.everus.presentation.viewmodel.PairingViewModel

/**
 * The notification settings: SettingsPlaceholder's "Notifications" page.
 */
@Composable
fun NotificationsScreen(relationship: Relationship?, model: PairingViewModel = hiltViewModel(), onBack: () -> Unit) =
    SettingsPlaceholder("Notifications", relationship, model, onBack)
