/*
 * A composable reads the default Check icon's vector and emits no UI.
 */
package com.galmevo.everus.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable

@Composable
fun AnotherTest() {
    Icons.Default.Check
}
