/*
 * Draws the filled Material check icon, described as "Check", and passes the caller's modifier
 * through.
 */
package com.test.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun TestPackage(modifier: Modifier = Modifier) {
    Icon(Icons.Default.Check, "Check", modifier)
}
