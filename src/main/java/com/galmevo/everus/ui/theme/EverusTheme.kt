/*
 * Wraps content in MaterialTheme, choosing between two fixed color schemes with a boolean and
 * always applying EverusTypography. Both schemes are built once as top-level values, so a theme
 * switch only swaps which one is passed. The default is dark unless a caller passes false.
 */
package com.galmevo.everus.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * onError reuses the near-black background, so text on error fills is dark rather than white.
 */
private val DarkColorScheme = darkColorScheme(
    primary = EverusPrimary,
    onPrimary = Color.Black,

    secondary = EverusSecondary,
    onSecondary = Color.White,

    tertiary = EverusAccent,
    onTertiary = Color.Black,

    background = EverusBackground,
    onBackground = EverusPrimaryText,

    surface = EverusSurface,
    onSurface = EverusPrimaryText,
    surfaceVariant = EverusElevatedSurface,
    onSurfaceVariant = EverusSecondaryText,

    error = EverusError,
    onError = EverusBackground,

    outline = EverusBorder,
    outlineVariant = EverusBorder
)

/**
 * Unlike the dark scheme, surfaceVariant and onSurfaceVariant come from inline literals rather
 * than from Color.kt.
 */
private val LightColorScheme = lightColorScheme(
    primary = LightEverusPrimary,
    onPrimary = Color.White,

    secondary = LightEverusSecondary,
    onSecondary = Color.Black,

    tertiary = LightEverusAccent,
    onTertiary = Color.White,

    background = LightEverusBackground,
    onBackground = LightEverusPrimaryText,

    surface = LightEverusSurface,
    onSurface = LightEverusPrimaryText,
    surfaceVariant = Color(0xFFF2F3F5), // Soft surface tone
    onSurfaceVariant = Color(0xFF52565E), // Softened Secondary Text

    error = LightEverusError,
    onError = Color.White,

    outline = LightEverusBorder,
    outlineVariant = LightEverusBorder
)

@Suppress("LocalContextConfigurationRead")
@Composable
fun EverusTheme(
    darkTheme: Boolean = true,
    content: @Composable () -> Unit
) {
    // No system dark-mode lookup happens here; the caller decides.
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    MaterialTheme(
        colorScheme = colorScheme,
        typography = EverusTypography,
        content = content
    )
}
