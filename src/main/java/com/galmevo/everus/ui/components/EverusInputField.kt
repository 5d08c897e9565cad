/*
 * Wraps the Material 3 TextField in an input whose colours all come from MaterialTheme.colorScheme
 * and fade when it is disabled. Text and selection are owned by the caller: value and
 * onValueChange are passed through unchanged as a TextFieldValue. The label and placeholder slots
 * are filled only when their strings are non-empty. The container keeps the surface colour in
 * every state.
 */
package com.galmevo.everus.ui.components

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun EverusInputField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: String = "", // Floating label (ej: "Email", "Contraseña")
    placeholder: String = "", // Texto cuando está vacío
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    maxLines: Int = 1,
    singleLine: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default
) {
    val colorScheme = MaterialTheme.colorScheme
    // Disabled content is drawn at 0.3 alpha. placeholderColor multiplies its 0.5 by this value,
    // giving 0.5 when enabled and 0.15 when disabled.
    val contentAlpha = if (enabled) 1f else 0.3f
    val contentColor = if (enabled) colorScheme.onSurface else colorScheme.onSurface.copy(alpha = 0.3f)
    // An enabled label uses the primary colour. The unfocused label slot below sets that colour to
    // 0.6 alpha.
    val labelColor = if (enabled) colorScheme.primary else colorScheme.onSurface.copy(alpha = 0.3f)

    // Colores Material 3
    val backgroundColor = colorScheme.surface
    // isError only affects the indicator colour; the TextField itself is never put in error state
    val underlineColor = if (isError && enabled) {
        colorScheme.error
    } else if (enabled) {
        colorScheme.outline
    } else {
        colorScheme.outline.copy(alpha = 0.3f)
    }
    val placeholderColor = colorScheme.onSurface.copy(alpha = 0.5f * contentAlpha)

    // The caller's modifier is outermost, then the 56dp minimum height, then the 16dp horizontal
    // padding. The padding therefore sits between any width the caller sets and the field's
    // rounded background.
    TextField(
        value = value,
        onValueChange = onValueChange,
        enabled = enabled,
        modifier = modifier
            .heightIn(min = 56.dp)
            .padding(horizontal = 16.dp),
        label = if (label.isNotEmpty()) {
            {
                // An empty label string gives null instead of an empty Text, so TextField lays out
                // with no label slot at all.
                Text(
                    text = label,
                    color = labelColor, // ✅ Color siempre
                    fontSize = 14.sp
                )
            }
        } else null,
        placeholder = if (placeholder.isNotEmpty()) {
            {
                // TextField shows this only while the text is empty. A blank placeholder string
                // gives no slot.
                Text(
                    text = placeholder,
                    color = placeholderColor,
                    fontSize = 16.sp
                )
            }
        } else null,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        textStyle = MaterialTheme.typography.bodyLarge.copy(
            color = contentColor
        ),
        keyboardOptions = keyboardOptions,
        singleLine = singleLine,
        maxLines = maxLines,
        shape = RoundedCornerShape(16.dp),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = backgroundColor,
            unfocusedContainerColor = backgroundColor,
            disabledContainerColor = backgroundColor,
            cursorColor = if (enabled) colorScheme.primary else colorScheme.onSurface.copy(alpha = 0.3f),
            focusedIndicatorColor = underlineColor,
            unfocusedIndicatorColor = underlineColor,
            disabledIndicatorColor = colorScheme.outline.copy(alpha = 0.3f),
            focusedLabelColor = labelColor,
            unfocusedLabelColor = labelColor.copy(alpha = 0.6f),
            disabledLabelColor = colorScheme.onSurface.copy(alpha = 0.3f)
        )
    )
}
