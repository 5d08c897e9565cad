/*
 * Draws the app's top bar on a Material 3 TopAppBar: a fixed 56dp bar with a bold title, an
 * optional back arrow and an optional action button whose icon is painted by a caller-supplied
 * DrawScope lambda. The back arrow follows showBackButton, while the action button appears only
 * when actionIcon is not the DefaultActionIcon sentinel.
 */
package com.galmevo.everus.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Sentinel meaning "no action icon"; the action button is only shown for other drawers
private val DefaultActionIcon: DrawScope.() -> Unit = {}

/**
 * The opt-in is needed because TopAppBar is marked experimental in Material 3; without it the call
 * does not compile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EverusAppBar(
    title: String = "Everus",
    showBackButton: Boolean = false,
    onBackClick: () -> Unit = {},
    actionIcon: DrawScope.() -> Unit = DefaultActionIcon,
    onActionClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    TopAppBar(
        title = {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
        },
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp),
        navigationIcon = {
            if (showBackButton) {
                // Clicks go straight to onBackClick, so the caller decides what going back means.
                IconButton(
                    onClick = onBackClick,
                    modifier = Modifier.size(48.dp)
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Back"
                    )
                }
            }
        },
        actions = {
            if (actionIcon != DefaultActionIcon) {
                // The check above compares lambda references, so any lambda a caller passes, even
                // an empty one, shows this button; only leaving the argument out hides it.
                IconButton(
                    onClick = onActionClick,
                    modifier = Modifier.size(48.dp)
                ) {
                    val density = LocalDensity.current
                    // 24dp is turned into pixels with the current density, e.g. 48 by 48 px at
                    // density 2.0, and the Box below turns it back, so the box ends up 24dp
                    // square.
                    val iconSize = with(density) { Size(24.dp.toPx(), 24.dp.toPx()) }
                    // drawWithContent runs actionIcon in a DrawScope sized to the box in pixels,
                    // so the lambda should draw inside that square; drawContent is not called,
                    // which loses nothing because the Box has no children.
                    Box(
                        modifier = Modifier
                            .width(with(density) { iconSize.width.toDp() })
                            .height(with(density) { iconSize.height.toDp() })
                            .drawWithContent { actionIcon() }
                    )
                }
            }
        }
    )
}
