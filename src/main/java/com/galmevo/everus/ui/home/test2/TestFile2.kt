/*
 * Declares TestComposable2, a composable function whose body emits no UI.
 */
package com.galmevo.everus.ui.home.test2

import androidx.compose.runtime.Composable

@Composable
fun TestComposable2() {}
