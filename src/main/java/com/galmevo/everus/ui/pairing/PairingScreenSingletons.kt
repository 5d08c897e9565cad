/*
 * Holds fixed composable content for the pairing screen: button labels, text field labels and
 * placeholders, and icons. Each value is a lambda built once, when the object is first used, so
 * every caller gets the same instance back rather than a new one per composition.
 */
package com.galmevo.everus.ui.pairing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object PairingScreenSingletons {
    /**
     * The RowScope receiver matches the content slot of Material 3 buttons, so these values serve
     * as button content; the values without it match the label and placeholder slots of text
     * fields.
     */
    val backButtonLabel: @Composable RowScope.() -> Unit = { Text("Back") }
    val backButtonLabelSecond: @Composable RowScope.() -> Unit = { Text("Back") }
    val tryAgainLabel: @Composable RowScope.() -> Unit = { Text("Try Again") }
    val rejectLabel: @Composable RowScope.() -> Unit = { Text("Reject") }
    val acceptLabel: @Composable RowScope.() -> Unit = { Text("Accept") }
    val deviceIdLabel: @Composable () -> Unit = { Text("Device ID") }
    val enterDeviceIdHint: @Composable () -> Unit = { Text("Enter device ID") }
    val pairLabel: @Composable RowScope.() -> Unit = { Text("Pair") }
    val retryLabel: @Composable RowScope.() -> Unit = { Text("Retry") }
    val removeLabel: @Composable RowScope.() -> Unit = { Text("Remove") }
    /**
     * The tint is read from MaterialTheme when the icon composes, so it follows whichever color
     * scheme is current.
     */
    val attachFileIcon: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.AttachFile, contentDescription = "Attach file", tint = MaterialTheme.colorScheme.onSecondaryContainer)
    }
    val messageLabel: @Composable () -> Unit = { Text("Message") }
    val messagePlaceholder: @Composable () -> Unit = { Text("Type a message...") }
    val sendIcon: @Composable RowScope.() -> Unit = {
        Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Send message", tint = MaterialTheme.colorScheme.primary)
    }
    val downloadIcon: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Download, contentDescription = "Download file", tint = MaterialTheme.colorScheme.onPrimaryContainer)
    }
    val cancelRequestLabel: @Composable RowScope.() -> Unit = { Text("Cancel Request") }
    val cancelRequestLabelAlt: @Composable RowScope.() -> Unit = { Text("Cancel Request") }
}
