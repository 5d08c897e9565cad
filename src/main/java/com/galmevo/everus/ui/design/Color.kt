/*
 * Fixed ARGB colour constants for a dark palette and a light palette, where each light entry
 * carries the dark name with a Light prefix.
 */
package com.galmevo.everus.ui.design

import androidx.compose.ui.graphics.Color

// Dark Theme Colors
val EverusBackground = Color(0xFF08090B)
val EverusSurface = Color(0xFF111216)
val EverusElevatedSurface = Color(0xFF17191E)
val EverusPrimaryText = Color(0xFFF5F7FA)
val EverusSecondaryText = Color(0xFF9AA0AA)
val EverusPrimary = Color(0xFF00C7B4)
val EverusSecondary = Color(0xFF6C63FF)
val EverusAccent = Color(0xFFFF6B6B)
val EverusBorder = Color(0xFF2A2F38)
val EverusDisabled = Color(0xFF4A4F58)
val EverusError = Color(0xFFFF6B6B) // Same as accent
val EverusSuccess = Color(0xFF34C759)
val EverusWarning = Color(0xFFFFD166)

// Light Theme Colors
val LightEverusBackground = Color(0xFFFFFFFF)
val LightEverusSurface = Color(0xFFFFFFFF)
val LightEverusElevatedSurface = Color(0xFFFFFFFF)
val LightEverusPrimaryText = Color(0xFF000000)
val LightEverusSecondaryText = Color(0xFF666666)
/**
 * These three reuse the dark values directly, so editing those dark constants changes both
 * palettes.
 */
val LightEverusPrimary = EverusPrimary // Same
val LightEverusSecondary = EverusSecondary // Same
val LightEverusAccent = EverusAccent // Same
val LightEverusBorder = Color(0xFFE0E0E0)
val LightEverusDisabled = Color(0xFFB0B0B0)
/**
 * These repeat the dark hex values as literals, so they won't follow edits to the dark ones.
 */
val LightEverusError = Color(0xFFFF6B6B)
val LightEverusSuccess = Color(0xFF34C759)
val LightEverusWarning = Color(0xFFFFD166)
