package com.galmevo.everus.ui.theme

import androidx.compose.material3.Typography

/**
 * Material 3's default type scale; EverusTheme sets the colours.
 */
val EverusTypography = Typography()
