/*
 * Two Material 3 buttons that share a 48dp height, 16dp rounded corners, zero content padding and
 * an optional 24dp icon drawn from a DrawScope lambda. EverusButton is filled with the theme's
 * primary color and, while loading, shows a spinner in place of its icon and text.
 * EverusOutlineButton has a transparent fill and a border colored by state, and always renders its
 * text. Each picks its colors from the theme by state and passes them as both the enabled and
 * disabled colors, so the values computed here are the ones drawn.
 */
package com.galmevo.everus.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Marker for "no icon"; compared by identity to decide whether an icon slot is shown.
private val EmptyButtonIcon: DrawScope.() -> Unit = {}

@Composable
fun EverusButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String = "",
    icon: DrawScope.() -> Unit = EmptyButtonIcon,
    loading: Boolean = false,
) {
    // Comparison is by identity, so a caller's own no-op lambda is a different object and still
    // reserves a blank 24dp icon slot.
    val hasIcon = icon !== EmptyButtonIcon

    // remember keeps the same interaction source across recompositions, so press state survives
    // redraws.
    val interactionSource = remember { MutableInteractionSource() }

    // Disabled is checked before loading: with enabled false and loading true the container gets
    // alpha 0.3, not 0.5.
    val buttonColor = if (!enabled) {
        MaterialTheme.colorScheme.secondary.copy(alpha = 0.3f)
    } else if (loading) {
        MaterialTheme.colorScheme.secondary.copy(alpha = 0.5f)
    } else {
        MaterialTheme.colorScheme.primary
    }

    val contentColor = if (!enabled || loading) {
        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
    } else {
        MaterialTheme.colorScheme.onPrimary
    }

    // Loading also disables the Button, and the onClick wrapper repeats the check, so onClick is
    // not called while disabled or loading.
    Button(
        onClick = { if (enabled && !loading) onClick() },
        modifier = modifier
            .height(48.dp),
        enabled = enabled && !loading,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = buttonColor,
            contentColor = contentColor,
            disabledContainerColor = buttonColor,
            disabledContentColor = contentColor
        ),
        border = BorderStroke(
            width = 1.dp,
            color = MaterialTheme.colorScheme.outline
        ),
        contentPadding = PaddingValues(0.dp),
        interactionSource = interactionSource
    ) {
        // With contentPadding set to zero, this 20dp horizontal padding is the only inset, and
        // widthIn keeps the row at least 64dp wide when it holds only a spinner or an icon.
        Row(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .widthIn(min = 64.dp)
                .wrapContentWidth(Alignment.CenterHorizontally),
            horizontalArrangement = if (hasIcon) Arrangement.spacedBy(8.dp) else Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (hasIcon || loading) {
                // While loading, the spinner takes the icon's place, or stands alone when no icon
                // was given.
                if (loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = contentColor,
                        strokeWidth = 2.dp
                    )
                } else {
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .drawWithContent {
                                // Drawing content first lets the icon paint on top, within the
                                // Box's 24dp bounds.
                                drawContent()
                                icon()
                            }
                    )
                }
            }

            // Text is hidden while loading, so a loading button shows only the spinner; empty text
            // is skipped, leaving an icon-only button.
            if (!loading && text.isNotEmpty()) {
                Text(
                    text = text,
                    color = contentColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

/**
 * Unlike EverusButton, text is required, there is no loading state, and the button has no fill of
 * its own.
 */
@Composable
fun EverusOutlineButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String,
    icon: DrawScope.() -> Unit = EmptyButtonIcon,
) {
    val hasIcon = icon !== EmptyButtonIcon
    val interactionSource = remember { MutableInteractionSource() }

    // Colors the border: primary when enabled, outline at alpha 0.3 when disabled.
    val primaryColor = if (enabled) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.outline.copy(alpha = 0.3f)
    }

    val contentColor = if (enabled) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f)
    }

    // The container is transparent in both states, so only the border and the content show the
    // button's state.
    Button(
        onClick = { if (enabled) onClick() },
        modifier = modifier.height(48.dp),
        enabled = enabled,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = contentColor,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = contentColor
        ),
        border = BorderStroke(1.dp, primaryColor),
        contentPadding = PaddingValues(0.dp),
        interactionSource = interactionSource
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .widthIn(min = 64.dp)
                .wrapContentWidth(Alignment.CenterHorizontally),
            horizontalArrangement = if (hasIcon) Arrangement.spacedBy(8.dp) else Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // No spinner branch here; the icon slot appears only when a non-marker lambda was
            // passed.
            if (hasIcon) {
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .drawWithContent {
                            drawContent()
                            icon()
                        }
                )
            }
            // Text is always added, even when empty, so an icon with empty text still gets the 8dp
            // gap after it.
            Text(
                text = text,
                color = contentColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
