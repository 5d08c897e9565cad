/*
 * Renders the device-pairing screen from a PairingViewModel.UiState and a local device ID that may
 * still be null, and passes every user action out through the callbacks it receives instead of
 * changing pairing state itself. PairingScreen keeps only local UI state: the partner ID text and
 * a "copied" flag. From that text it derives whether a partner ID was entered and whether it
 * equals the local ID. Those flags drive the field's error styling and are handed to
 * PairingActions. PairingSteps, PairingStatus and PairingActions each map the same UiState to a
 * progress row, a status line and the available buttons, so a new UiState subclass must be handled
 * in all three.
 */
package com.galmevo.everus.ui.onboarding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galmevo.everus.presentation.viewmodel.PairingViewModel
import com.galmevo.everus.ui.components.EverusLogoLoader

@Composable
fun PairingScreen(
    deviceId: String?,
    pairingState: PairingViewModel.UiState,
    onStartPairing: (String) -> Unit,
    onRespondToPairing: (String, Boolean) -> Unit,
    onCancelPairing: () -> Unit,
    onRetryConnection: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Stored as a TextFieldValue rather than a String so cursor and selection are kept between
    // recompositions. TextFieldValue.Saver lets rememberSaveable restore the typed partner ID
    // after configuration changes.
    var partnerDeviceId by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue())
    }
    // Keyed on deviceId, so the flag resets to false whenever the local ID changes, for example
    // from null to an assigned value. A "Copied" label therefore never carries over to an ID that
    // was not copied.
    var copied by rememberSaveable(deviceId) { mutableStateOf(false) }
    val clipboardManager = LocalClipboardManager.current
    val focusManager = LocalFocusManager.current
    val scrollState = rememberScrollState()
    // The trimmed text is both what is validated and what is sent. For example, a pasted "  AB12 "
    // is checked and submitted as "AB12", and an all-space entry counts as empty.
    val enteredPartnerDeviceId = partnerDeviceId.text.trim()
    val hasPartnerDeviceId = enteredPartnerDeviceId.isNotEmpty()
    // True only once the local ID is known and the trimmed entry matches it exactly, including
    // case. With deviceId "AB12", the entry " AB12 " gives true, but "ab12" gives false.
    val targetsOwnDevice = deviceId != null && hasPartnerDeviceId && enteredPartnerDeviceId == deviceId

    // safeDrawing insets keep content clear of system bars and cutouts. imePadding shrinks the box
    // above the on-screen keyboard, so the scrollable column below can still reach the text field
    // and buttons.
    Box(
        modifier = modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .imePadding(),
        contentAlignment = Alignment.TopCenter,
    ) {
        // Width is capped at 560dp and centred horizontally by the parent's TopCenter alignment on
        // wide screens. verticalScroll keeps all sections reachable when the keyboard or a small
        // screen leaves too little height.
        Column(
            modifier = Modifier
                .widthIn(max = 560.dp)
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(horizontal = 24.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    text = "EVERUS",
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 2.sp,
                )
                Text(
                    text = "Connect your devices",
                    style = MaterialTheme.typography.headlineSmall,
                    color = MaterialTheme.colorScheme.onBackground,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = "Share your device ID with your partner, then send a secure pairing request.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            // The Identity step is checked only once deviceId is non-null; the other steps depend
            // on pairingState alone.
            PairingSteps(
                state = pairingState,
                hasDeviceId = deviceId != null,
            )

            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                color = MaterialTheme.colorScheme.surface,
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
            ) {
                Column(
                    modifier = Modifier.padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text(
                        text = "Your device ID",
                        style = MaterialTheme.typography.titleMedium,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.SemiBold,
                    )

                    // While deviceId is null, a loader replaces the ID, so the copy button exists
                    // only once there is an ID to copy.
                    if (deviceId == null) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            EverusLogoLoader(size = 20.dp, contentDescription = "Preparing identity...")
                            Text(
                                text = "Preparing your secure identity…",
                                style = MaterialTheme.typography.bodyMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    } else {
                        Text(
                            text = deviceId,
                            style = MaterialTheme.typography.bodyMedium.merge(TextStyle(fontFamily = FontFamily.Monospace)),
                            color = MaterialTheme.colorScheme.onSurface,
                        )
                        // Remembered per clipboard manager and deviceId, so the lambda is rebuilt
                        // when the ID changes and always copies the ID currently shown. The flag
                        // is set only after setText has been called.
                        val copyToClipboard = remember(clipboardManager, deviceId) {
                            {
                                clipboardManager.setText(AnnotatedString(deviceId))
                                copied = true
                            }
                        }
                        OutlinedButton(
                            onClick = copyToClipboard,
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(12.dp),
                        ) {
                            Text(if (copied) "Copied" else "Copy device ID")
                        }
                    }
                }
            }

            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(
                    text = "Partner device ID",
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                )
                // The primary colour is reused for cursor, focused border and selection, so all
                // three match.
                val selectionColor = MaterialTheme.colorScheme.primary
                // Rebuilt only when the primary colour changes; the 0.35 alpha keeps selected text
                // readable over its highlight.
                val selectionColors = remember(selectionColor) {
                    TextSelectionColors(
                        handleColor = selectionColor,
                        backgroundColor = selectionColor.copy(alpha = 0.35f),
                    )
                }
                // The custom selection colours apply only to this text field, not to the rest of
                // the screen.
                CompositionLocalProvider(LocalTextSelectionColors provides selectionColors) {
                    // The field is disabled in every state where canEditPartnerId returns false,
                    // so the ID cannot change while a request is in flight, pending or completed.
                    OutlinedTextField(
                        value = partnerDeviceId,
                        onValueChange = { value: TextFieldValue -> partnerDeviceId = value },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = pairingState.canEditPartnerId(),
                        textStyle = MaterialTheme.typography.bodyLarge.merge(TextStyle(fontFamily = FontFamily.Monospace)),
                        placeholder = { Text("Enter your partner's device ID") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.None,
                            autoCorrectEnabled = false,
                            keyboardType = KeyboardType.Ascii,
                            imeAction = ImeAction.Done,
                        ),
                        keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                        shape = RoundedCornerShape(14.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = MaterialTheme.colorScheme.onSurface,
                            unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                            disabledTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
                            focusedContainerColor = MaterialTheme.colorScheme.surface,
                            unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                            disabledContainerColor = MaterialTheme.colorScheme.surface,
                            cursorColor = selectionColor,
                            focusedBorderColor = if (targetsOwnDevice) {
                                // An entry equal to the local ID gets the error border whether or
                                // not the field has focus. The disabled border stays the plain
                                // outline.
                                MaterialTheme.colorScheme.error
                            } else {
                                selectionColor
                            },
                            unfocusedBorderColor = if (targetsOwnDevice) {
                                MaterialTheme.colorScheme.error
                            } else {
                                MaterialTheme.colorScheme.outline
                            },
                            disabledBorderColor = MaterialTheme.colorScheme.outline,
                            focusedPlaceholderColor = MaterialTheme.colorScheme.onSurfaceVariant,
                            unfocusedPlaceholderColor = MaterialTheme.colorScheme.onSurfaceVariant,
                        ),
                    )
                }
                // Shown next to the red border so the reason for the disabled send button is
                // visible.
                if (targetsOwnDevice) {
                    Text(
                        text = "You cannot pair with your own device ID.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.error,
                    )
                }
            }

            PairingStatus(pairingState)

            // Keyed on the trimmed entry, so the click handler always sends the text as currently
            // shown. PairingActions receives it as a no-argument action and never sees the raw
            // text.
            val submitPairingRequest = remember(onStartPairing, enteredPartnerDeviceId) {
                { onStartPairing(enteredPartnerDeviceId) }
            }
            // Gets only derived flags, never the text itself; canSubmit inside PairingActions is
            // computed from these three flags.
            PairingActions(
                state = pairingState,
                hasDeviceId = deviceId != null,
                hasPartnerDeviceId = hasPartnerDeviceId,
                targetsOwnDevice = targetsOwnDevice,
                onStartPairing = submitPairingRequest,
                onRespondToPairing = onRespondToPairing,
                onCancelPairing = onCancelPairing,
                onRetryConnection = onRetryConnection,
            )
        }
    }
}

/**
 * Returns false for Loading, Submitting, RequestSent, WaitingForApproval, Responding and Paired.
 * Every other state allows editing, including IncomingRequest, Idle and the cancelled, expired,
 * rejected and error states, so a new ID can be typed before resending.
 */
private fun PairingViewModel.UiState.canEditPartnerId(): Boolean {
    return this !is PairingViewModel.UiState.Loading &&
        this !is PairingViewModel.UiState.Submitting &&
        this !is PairingViewModel.UiState.RequestSent &&
        this !is PairingViewModel.UiState.WaitingForApproval &&
        this !is PairingViewModel.UiState.Responding &&
        this !is PairingViewModel.UiState.Paired
}

/**
 * Each step is a separate boolean rather than a position in a sequence, so steps can be checked
 * out of order. For example, in Paired, Request and Connected are checked while Approval is not,
 * because waitingApproval covers only WaitingForApproval, IncomingRequest and Responding.
 */
@Composable
private fun PairingSteps(
    state: PairingViewModel.UiState,
    hasDeviceId: Boolean,
) {
    // IncomingRequest counts as a sent request, so the Request step is checked on the receiving
    // device as well as the sending one.
    val requestSent = state is PairingViewModel.UiState.RequestSent ||
        state is PairingViewModel.UiState.WaitingForApproval ||
        state is PairingViewModel.UiState.IncomingRequest ||
        state is PairingViewModel.UiState.Responding ||
        state is PairingViewModel.UiState.Paired
    val waitingApproval = state is PairingViewModel.UiState.WaitingForApproval ||
        state is PairingViewModel.UiState.IncomingRequest ||
        state is PairingViewModel.UiState.Responding
    val paired = state is PairingViewModel.UiState.Paired
    val steps = listOf(
        "Identity" to hasDeviceId,
        "Request" to requestSent,
        "Approval" to waitingApproval,
        "Connected" to paired,
    )
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Each pair is destructured into its label and completion flag. The weight of 1f gives all
        // four steps equal width.
        steps.forEachIndexed { index, (label, complete) ->
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Surface(
                    modifier = Modifier.size(30.dp),
                    shape = CircleShape,
                    color = if (complete) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.surfaceVariant
                    },
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        // A completed step shows a check mark; an incomplete one shows its 1-based
                        // position, so the third step shows "3".
                        Text(
                            text = if (complete) "✓" else "${index + 1}",
                            style = MaterialTheme.typography.labelMedium,
                            color = if (complete) {
                                MaterialTheme.colorScheme.onPrimary
                            } else {
                                MaterialTheme.colorScheme.onSurfaceVariant
                            },
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
                Text(
                    text = label,
                    style = MaterialTheme.typography.labelSmall,
                    color = if (complete) {
                        MaterialTheme.colorScheme.onSurface
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    },
                )
            }
        }
    }
}

@Composable
private fun PairingStatus(state: PairingViewModel.UiState) {
    // The Triple is destructured into the message, its colour and whether to show a loader.
    // Because the when is used as an expression, every UiState must have a branch here.
    val (text, color, isLoading) = when (state) {
        PairingViewModel.UiState.Idle -> Triple(
            "Your identity is ready. Pairing starts after your partner approves.",
            MaterialTheme.colorScheme.onSurfaceVariant,
            false,
        )
        // Loading, Submitting, Responding and WaitingForApproval are the only states with
        // isLoading true, so only they show the spinner.
        PairingViewModel.UiState.Loading -> Triple("Preparing your secure identity…", MaterialTheme.colorScheme.onSurfaceVariant, true)
        PairingViewModel.UiState.Submitting -> Triple("Sending your secure pairing request…", MaterialTheme.colorScheme.onSurfaceVariant, true)
        PairingViewModel.UiState.Responding -> Triple("Saving the approved pairing…", MaterialTheme.colorScheme.onSurfaceVariant, true)
        is PairingViewModel.UiState.RequestSent -> Triple("Request sent to ${state.targetDeviceId}.", MaterialTheme.colorScheme.onSurfaceVariant, false)
        is PairingViewModel.UiState.WaitingForApproval -> Triple("Waiting for your partner to approve the request.", MaterialTheme.colorScheme.onSurfaceVariant, true)
        is PairingViewModel.UiState.IncomingRequest -> Triple("A device is requesting to pair with you.", MaterialTheme.colorScheme.onSurfaceVariant, false)
        is PairingViewModel.UiState.Paired -> Triple("Your devices are securely connected.", MaterialTheme.colorScheme.onSurfaceVariant, false)
        // Cancelled uses the neutral colour, while Expired, Rejected and all error states below
        // use the error colour.
        PairingViewModel.UiState.Cancelled -> Triple("The pairing request was cancelled.", MaterialTheme.colorScheme.onSurfaceVariant, false)
        PairingViewModel.UiState.Expired -> Triple("The pairing request expired. You can send another request.", MaterialTheme.colorScheme.error, false)
        PairingViewModel.UiState.Rejected -> Triple("The pairing request was declined.", MaterialTheme.colorScheme.error, false)
        is PairingViewModel.UiState.NetworkError -> Triple("Network error: ${state.message}", MaterialTheme.colorScheme.error, false)
        is PairingViewModel.UiState.Failed -> Triple(state.message, MaterialTheme.colorScheme.error, false)
        is PairingViewModel.UiState.Error -> Triple(state.message, MaterialTheme.colorScheme.error, false)
    }
    // The card fills the width; the text takes the remaining row space via weight, so long error
    // messages wrap instead of pushing out the loader.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The loader is left out of the row entirely rather than hidden, so the text starts at
            // the row's edge when nothing is loading.
            if (isLoading) {
                EverusLogoLoader(size = 18.dp, contentDescription = "Working...")
            }
            Text(
                text = text,
                style = MaterialTheme.typography.bodyMedium,
                color = color,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

@Composable
private fun PairingActions(
    state: PairingViewModel.UiState,
    hasDeviceId: Boolean,
    hasPartnerDeviceId: Boolean,
    targetsOwnDevice: Boolean,
    onStartPairing: () -> Unit,
    onRespondToPairing: (String, Boolean) -> Unit,
    onCancelPairing: () -> Unit,
    onRetryConnection: () -> Unit,
) {
    // Sending needs a known local ID and a non-empty partner ID that is not the local one. For
    // example, with deviceId null, canSubmit is false even when a partner ID was typed.
    val canSubmit = hasDeviceId && hasPartnerDeviceId && !targetsOwnDevice
    // Each UiState shows exactly one group of controls; states not matched in any branch show no
    // buttons.
    when (state) {
        is PairingViewModel.UiState.IncomingRequest -> {
            Text(
                text = "Device ${state.request.fromDeviceId} wants to connect. Approve only if you recognize this device.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Keyed on state, so when a different IncomingRequest arrives, the new lambda
                // answers that request's requestId rather than the previous one.
                val decline = remember(onRespondToPairing, state) {
                    { onRespondToPairing(state.request.requestId, false) }
                }
                OutlinedButton(
                    onClick = decline,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(14.dp),
                ) { Text("Decline") }
                // Approve passes true, Decline passes false, with the same requestId; the choice
                // reaches the caller only through onRespondToPairing.
                val approve = remember(onRespondToPairing, state) {
                    { onRespondToPairing(state.request.requestId, true) }
                }
                Button(
                    onClick = approve,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(14.dp),
                ) { Text("Approve") }
            }
        }

        is PairingViewModel.UiState.RequestSent,
        is PairingViewModel.UiState.WaitingForApproval -> {
            // Shown only while the local request is outstanding. The error content colour marks it
            // as cancelling the pending request.
            OutlinedButton(
                onClick = onCancelPairing,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
            ) { Text("Cancel request") }
        }

        // A button that is always disabled shows progress or completion in the action slot without
        // offering an action; onClick is empty because enabled is false.
        PairingViewModel.UiState.Loading,
        PairingViewModel.UiState.Submitting,
        PairingViewModel.UiState.Responding,
        is PairingViewModel.UiState.Paired -> {
            Button(
                onClick = {},
                modifier = Modifier.fillMaxWidth(),
                enabled = false,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    disabledContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                    disabledContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                ),
            ) {
                // Paired falls through to else, so its label is "Connected".
                Text(
                    when (state) {
                        PairingViewModel.UiState.Loading -> "Preparing…"
                        PairingViewModel.UiState.Submitting -> "Sending request…"
                        PairingViewModel.UiState.Responding -> "Saving approval…"
                        else -> "Connected"
                    },
                )
            }
        }

        // States from which a new request can be sent; the button is enabled only when canSubmit
        // holds.
        PairingViewModel.UiState.Idle,
        PairingViewModel.UiState.Cancelled,
        PairingViewModel.UiState.Expired,
        PairingViewModel.UiState.Rejected -> {
            Button(
                onClick = onStartPairing,
                modifier = Modifier.fillMaxWidth(),
                enabled = canSubmit,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    disabledContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                    disabledContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                ),
            ) {
                // Only Expired changes the label; Idle, Cancelled and Rejected all read "Send
                // pairing request".
                Text(if (state is PairingViewModel.UiState.Expired) "Try pairing again" else "Send pairing request")
            }
        }

        is PairingViewModel.UiState.Error,
        is PairingViewModel.UiState.NetworkError,
        is PairingViewModel.UiState.Failed -> {
            // Error states offer two paths: resending the request, which still needs canSubmit,
            // and a reconnect button that has no enabled condition and is always available.
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Button(
                    onClick = onStartPairing,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = canSubmit,
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(
                        disabledContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                        disabledContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                    ),
                ) {
                    // Failed and NetworkError read "Try pairing again"; the plain Error state
                    // keeps "Send pairing request".
                    Text(
                        if (state is PairingViewModel.UiState.Failed || state is PairingViewModel.UiState.NetworkError) {
                            "Try pairing again"
                        } else {
                            "Send pairing request"
                        },
                    )
                }
                OutlinedButton(
                    onClick = onRetryConnection,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                ) { Text("Reconnect and refresh") }
            }
        }
    }
}
