/*
 * Color constants for the app's dark and light palettes, each built from a packed ARGB value. The
 * unprefixed constants are the dark palette and the Light-prefixed ones the light palette.
 * EverusTheme.kt maps them into Material 3 color schemes by role.
 */
package com.galmevo.everus.ui.theme

import androidx.compose.ui.graphics.Color

// Dark Theme
val EverusBackground = Color(0xFF08090B)
@Suppress("unused") val LightEverusBackground = Color(0xFFFFFFFF)

val EverusSurface = Color(0xFF111216)
@Suppress("unused") val LightEverusSurface = Color(0xFFFFFFFF)

val EverusElevatedSurface = Color(0xFF17191E)
@Suppress("unused") val LightEverusElevatedSurface = Color(0xFFFFFFFF)

val EverusPrimaryText = Color(0xFFF5F7FA)
@Suppress("unused") val LightEverusPrimaryText = Color(0xFF000000)

val EverusSecondaryText = Color(0xFF9AA0AA)
@Suppress("unused") val LightEverusSecondaryText = Color(0xFF666666)

val EverusPrimary = Color(0xFF00C7B4)
/**
 * The light primary, secondary, accent, error, success and warning values are identical to their
 * dark counterparts, so changing one palette's hue does not change the other.
 */
@Suppress("unused") val LightEverusPrimary = Color(0xFF00C7B4)

val EverusSecondary = Color(0xFF6C63FF)
@Suppress("unused") val LightEverusSecondary = Color(0xFF6C63FF)

val EverusAccent = Color(0xFFFF6B6B)
@Suppress("unused") val LightEverusAccent = Color(0xFFFF6B6B)

val EverusBorder = Color(0xFF2A2F38)
@Suppress("unused") val LightEverusBorder = Color(0xFFE0E0E0)

val EverusDisabled = Color(0xFF4A4F58)
@Suppress("unused") val LightEverusDisabled = Color(0xFFB0B0B0)

/**
 * Same value as EverusAccent, so in the dark scheme the error and tertiary roles render in the
 * same color.
 */
val EverusError = Color(0xFFFF6B6B)
@Suppress("unused") val LightEverusError = Color(0xFFFF6B6B)

val EverusSuccess = Color(0xFF34C759)
@Suppress("unused") val LightEverusSuccess = Color(0xFF34C759)

val EverusWarning = Color(0xFFFFD166)
@Suppress("unused") val LightEverusWarning = Color(0xFFFFD166)
