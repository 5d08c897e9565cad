/*
 * Shows two device cards, one for this device and one for the partner's device, under an app bar
 * whose back action calls onBack. Each card has a name, a fixed status line and Rename and Remove
 * buttons. Both names are TextFieldValue state held in this composable: the cards read them on
 * every recomposition and the two rename dialogs write them. Each dialog is opened by its Rename
 * button setting a Boolean flag and closed by clearing that flag, so cards and dialogs share only
 * these four state holders. Nothing is drawn when relationship is null.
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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galmevo.everus.data.model.Relationship
import com.galmevo.everus.presentation.viewmodel.PairingViewModel
import com.galmevo.everus.ui.components.EverusAppBar
import com.galmevo.everus.ui.components.EverusButton
import com.galmevo.everus.ui.components.EverusCard
import com.galmevo.everus.ui.components.EverusInputField

/**
 * The relationship parameter is only null-checked here, so any non-null value yields the same
 * screen.
 */
@Composable
fun DevicesScreen(
    relationship: Relationship?,
    model : PairingViewModel = hiltViewModel(),
    onBack : () -> Unit ) {
    // This return comes before any remember call, so a null relationship composes nothing at all,
    // and no app bar or back button is shown either.
    if (relationship == null) return

    // Plain remember keeps these flags only while the composable stays in composition. After a
    // configuration change they reset to false, so an open rename dialog closes, while the names
    // below, held with rememberSaveable, keep their edited text.
    val showDeviceRename = remember { mutableStateOf(false) }
    val showPartnerRename = remember { mutableStateOf(false) }

    // TextFieldValue.Saver lets the saveable registry store the text together with its selection,
    // so the cursor position survives recreation too. "This Device" is used only on first
    // composition; later recompositions return the stored state.
    val deviceName = rememberSaveable(
        stateSaver = TextFieldValue.Saver
    ) { mutableStateOf(TextFieldValue("This Device")) }
    val partnerDeviceName = rememberSaveable(
        stateSaver = TextFieldValue.Saver
    ) { mutableStateOf(TextFieldValue("Partner's Device")) }


    // The outer Column holds the app bar and then the weighted content column. The dialogs are
    // declared inside it, but AlertDialog draws in its own window, so where they sit here does not
    // change this layout.
    Column(modifier = Modifier.fillMaxSize()) {
        EverusAppBar("Devices", true, onBack)
        // weight(1f) makes this column take all the height the outer Column has left after the app
        // bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp)
                .weight(1f)
        ) {
            Text(
                text = "Your Devices",
                modifier = Modifier.padding(bottom = 16.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "Currently connected devices",
                modifier = Modifier.padding(bottom = 16.dp),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
                fontSize = 14.sp
            )
            // The 16dp bottom padding spaces this card from the next one. Both cards have the same
            // structure and differ only in the name state and rename flag they use.
            EverusCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
            ) {
                Column(
                    modifier = Modifier.padding(16.dp)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // drawCircle with no radius or center fills the canvas, centred, with a
                        // radius of half the smaller side. On this 24dp canvas that gives a light
                        // grey dot with a 12dp radius.
                        Canvas(modifier = Modifier.size(24.dp)) {
                            drawCircle(color = Color.LightGray)
                        }
                        Spacer(modifier = Modifier.width(12.dp))
                        // weight(1f) lets the name column take the row width left after the 24dp
                        // dot and the 12dp spacer, so a long name wraps here instead of pushing
                        // past the card.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = deviceName.value.text,
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 16.sp
                            )
                            // The status is a fixed string, not derived from any state. Alpha 0.6
                            // makes it dimmer than the 0.8 subtitle above.
                            Text(
                                text = "Active \u2022 Last seen just now",
                                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                                fontSize = 12.sp
                            )
                        }
                    }
                    // Arrangement.End pushes the two 80dp buttons and the 8dp gap between them,
                    // 168dp in total, to the card's right edge.
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Only the flag is set here. The dialog appears on the next recomposition,
                        // because the if block below reads this same state.
                        EverusButton(
                            onClick = { showDeviceRename.value = true},
                            modifier = Modifier
                                .width(80.dp)
                                .height(32.dp),
                            text = "Rename"
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        EverusButton(
                            onClick = { },
                            modifier = Modifier
                                .width(80.dp)
                                .height(32.dp),
                            text = "Remove"
                        )
                    }
                }
            }
            // Partner's device
            EverusCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Canvas(modifier = Modifier.size(24.dp)) {
                            drawCircle(color = Color.LightGray)
                        }
                        Spacer(modifier = Modifier.width(12.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            // This reads the saveable partner name, so text typed in the partner
                            // dialog shows here as the user types.
                            Text(
                                text = partnerDeviceName.value.text,
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 16.sp
                            )
                            Text(
                                text = "Active \u2022 Last seen 2 minutes ago",
                                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                                fontSize = 12.sp
                            )
                        }
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // This sets only the partner flag. The two flags are independent, and each
                        // one drives only its own dialog.
                        EverusButton(
                            onClick = { showPartnerRename.value = true },
                            modifier = Modifier
                                .width(80.dp)
                                .height(32.dp),
                            text = "Rename"
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        EverusButton(
                            onClick = { },
                            modifier = Modifier
                                .width(80.dp)
                                .height(32.dp),
                            text = "Remove"
                        )
                    }
                }
            }
        }
        // The dialog exists only while the flag is true. Both dismissing it and pressing Save
        // clear the flag, which removes it from composition.
        if (showDeviceRename.value) {
            AlertDialog(
                onDismissRequest = { showDeviceRename.value = false },
                title = { Text("Rename Device") },
                text = {
                    Column(
                        modifier = Modifier
                            .padding(16.dp)
                            .width(240.dp)
                    ) {
                        Text(
                            text = "Enter a name for this device",
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 14.sp
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        // Each keystroke writes straight into deviceName, so the card above
                        // updates live. The edit stays in place whether the dialog is closed by
                        // Save or by dismissal, because no separate draft is kept.
                        EverusInputField(
                            value = deviceName.value,
                            onValueChange = { deviceName.value = it }, // ✅ update state
                            label = "",
                            placeholder = "Device name",
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                },
                confirmButton = {
                    TextButton(
                        onClick = { showDeviceRename.value = false },
                        modifier = Modifier.width(80.dp)
                    ) {
                        // Save only hides the dialog; the name was already stored by
                        // onValueChange.
                        Text("Save")
                    }
                }
            )
        }
        // This mirrors the device dialog but reads and writes partnerDeviceName and
        // showPartnerRename, so neither dialog touches the other's state.
        if (showPartnerRename.value) {
            AlertDialog(
                onDismissRequest = { showPartnerRename.value = false },
                title = { Text("Rename Partner's Device") },
                text = {
                    Column(
                        modifier = Modifier
                            .padding(16.dp)
                            .width(240.dp)
                    ) {
                        Text(
                            text = "Enter a name for your partner's device",
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 14.sp
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        // As above, edits go directly into partnerDeviceName. If the user clears
                        // the field, the card shows an empty name, because nothing checks the
                        // value before it is stored.
                        EverusInputField(
                            value = partnerDeviceName.value,
                            onValueChange = { partnerDeviceName.value = it },
                            label = "",
                            placeholder = "Device name",
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                },
                confirmButton = {
                    TextButton(
                        onClick = { showPartnerRename.value = false },
                        modifier = Modifier.width(80.dp)
                    ) {
                        // As with the device dialog, Save only clears showPartnerRename; the typed
                        // name is already in partnerDeviceName.
                        Text("Save")
                    }
                }
            )
        }
    }
}
