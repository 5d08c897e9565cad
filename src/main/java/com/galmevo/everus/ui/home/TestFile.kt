/*
 * Declares a composable whose Canvas fills all the space its parent allows but paints nothing,
 * since the draw block is empty.
 */
package com.galmevo.everus.ui.home

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun TestFileComposable() {
    Canvas(modifier = Modifier.fillMaxSize()) {
    }
}
