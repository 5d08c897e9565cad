/*
 * Reads the filled Check icon through Icons.Default inside a composable function that emits no UI.
 */
package com.galmevo.test3.test

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable

@Composable
fun IconsAccessTest() {
    // 직접 접근
    val check = Icons.Default.Check
}
