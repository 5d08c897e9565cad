/*
 * Same composable as com.galmevo.test; separate packages avoid clashes.
 */
package com.galmevo.test2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable

@Composable
fun IconsTest() {
    Icons.Default.Check
}
