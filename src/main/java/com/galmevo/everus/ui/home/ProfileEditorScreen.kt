/*
 * Renders a profile editor: an app bar with back navigation, a drawn avatar circle showing the
 * initial of the typed name, a name input, and a save button. The name is kept in saveable state,
 * and the avatar canvas reads it, so each edit redraws the letter. Pressing save with a non-blank
 * name calls onBack.
 */
package com.galmevo.everus.ui.home

import android.graphics.Paint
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galmevo.everus.data.model.Relationship
import com.galmevo.everus.presentation.viewmodel.PairingViewModel
import com.galmevo.everus.ui.components.EverusAppBar
import com.galmevo.everus.ui.components.EverusButton
import com.galmevo.everus.ui.components.EverusInputField

@Composable
fun ProfileEditorScreen(
    relationship: Relationship?,
    model: PairingViewModel = hiltViewModel(),
    onBack: () -> Unit,
) {
    // A null relationship returns before any state is created, so the screen emits no UI at all.
    relationship ?: return

    // TextFieldValue.Saver lets both the text and the cursor selection survive configuration
    // changes and process recreation, which plain remember would lose.
    var name by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue())
    }

    // Uses remember rather than rememberSaveable, so it starts as false again after recreation; it
    // drives both the button label and whether the button is enabled.
    var saving by remember { mutableStateOf(false) }

    // Read here because the Canvas draw lambda is not composable and cannot read MaterialTheme
    // itself.
    val onSurface = MaterialTheme.colorScheme.onSurface

    Column(Modifier.fillMaxSize()) {

        EverusAppBar(
            title = "Edit Profile",
            showBackButton = true,
            onBackClick = onBack,
        )

        // weight(1f) makes this column take the height left below the app bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp)
                .weight(1f)
        ) {

            // ── Avatar ─────────────────────────────────────────────────────────────
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 24.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // With r = 40.dp the circle exactly fills this 80dp box; at 3x density the box is
                // 240px square, so c = (120, 120) and r = 120px.
                Canvas(Modifier.size(80.dp)) {
                    val c = Offset(size.width / 2f, size.height / 2f)
                    val r = 40.dp.toPx()
                    drawCircle(
                        color = onSurface.copy(alpha = 0.1f),
                        radius = r,
                        center = c,
                    )
                    // Initial of the entered name, "Y" while the field is empty
                    val letter =
                        name.text.firstOrNull()?.toString()?.uppercase() ?: "Y"
                    // A native android Paint is used because drawText is called on the native
                    // canvas; CENTER alignment centres the glyph horizontally on c.x.
                    val paint = Paint().apply {
                        color = android.graphics.Color.WHITE
                        textSize = 24.sp.toPx()
                        textAlign = Paint.Align.CENTER
                        isAntiAlias = true
                    }
                    // The y argument is the text baseline, so c.y + 8f pushes the baseline 8 raw
                    // pixels below the centre to roughly centre the glyph vertically; the 8 is not
                    // scaled by density.
                    drawContext.canvas.nativeCanvas.drawText(
                        letter,
                        c.x,
                        c.y + 8f,
                        paint,
                    )
                }
            }

            Text(
                text = "Your name",
                color = onSurface,
                fontSize = 16.sp,
                modifier = Modifier.padding(bottom = 8.dp),
            )

            EverusInputField(
                value = name,
                onValueChange = { name = it },
                modifier = Modifier.fillMaxWidth(),
                label = "",
                placeholder = "Enter your name",
            )

            Spacer(Modifier.height(24.dp))

            // Clicks do nothing while the field is empty or whitespace only, such as "  ", because
            // isNotBlank is false.
            EverusButton(
                text = if (saving) "Saving..." else "Save Changes",
                onClick = {
                    if (name.text.isNotBlank()) {
                        saving = true
                        saving = false
                        onBack()
                    }
                },
                enabled = !saving,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
            )
        }
    }
}
