/*
 * Renders an onboarding screen where the user types a name, sees its first letter as an avatar,
 * and continues. One saveable TextFieldValue holds the typed text. The input field writes it, and
 * both the avatar canvas and the Continue button read it, so each keystroke redraws the preview
 * and rechecks whether the button is enabled. Pressing Continue only calls onNext, and the name is
 * not passed out of this composable.
 */
package com.galmevo.everus.ui.onboarding

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galmevo.everus.ui.components.EverusButton
import com.galmevo.everus.ui.components.EverusInputField

@Composable
fun IdentityScreen(
    onNext: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The TextFieldValue.Saver lets rememberSaveable keep the text and cursor across configuration
    // changes; plain remember would reset the field to empty.
    var name by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue("")) }
    // Read in composable scope because the Canvas draw lambda below is not composable and cannot
    // read the theme itself.
    val textColor = MaterialTheme.colorScheme.onBackground
    Column(
        modifier = modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "CREATE YOUR IDENTITY",
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            color = textColor,
            modifier = Modifier.padding(bottom = 24.dp)
        )
        Canvas(
            modifier = Modifier.size(80.dp)
        ) {
            val cx = size.width / 2f
            val cy = size.height / 2f
            // 40dp is half of the 80dp canvas size, so the circle exactly fills the canvas; change
            // both together or the circle is clipped or shrinks.
            val r = 40.dp.toPx()
            drawCircle(
                color = textColor.copy(alpha = 0.1f),
                radius = r,
                center = Offset(cx, cy)
            )
            // First letter of the entered name, or "?" while it is empty
            val initial = name.text.firstOrNull()?.toString()?.uppercase() ?: "?"
            // The glyph is drawn with a platform Paint on the native canvas, and a new Paint is
            // built on each draw pass.
            drawIntoCanvas { canvas ->
                val paint = android.graphics.Paint().apply {
                    // Opaque white, independent of textColor and the theme.
                    color = 0xFFFFFFFF.toInt()
                    textSize = 24.sp.toPx()
                    textAlign = android.graphics.Paint.Align.CENTER
                    isAntiAlias = true
                }
                // With CENTER alignment, x is the horizontal centre; y is the baseline, so cy +
                // 8f, in pixels rather than dp, lowers it to roughly centre the 24sp glyph
                // vertically.
                canvas.nativeCanvas.drawText(initial, cx, cy + 8f, paint)
            }
        }
        Spacer(
            modifier = Modifier.height(24.dp)
        )
        Text(
            text = "This identity stays private to EVERUS.",
            fontSize = 14.sp,
            color = textColor.copy(alpha = 0.7f),
            modifier = Modifier.padding(bottom = 24.dp)
        )
        EverusInputField(
            value = name,
            onValueChange = { name = it },
            label = "Name",
            placeholder = "Enter your name",
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp)
        )
        EverusButton(
            onClick = onNext,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            enabled = name.text.isNotBlank(),
            text = "Continue"
        )
    }
}
