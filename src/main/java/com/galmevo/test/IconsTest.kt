/*
 * Composable that only evaluates the Check icon and emits no UI.
 */
package com.galmevo.test

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable

@Composable
fun IconsTest() {
    Icons.Default.Check
}
