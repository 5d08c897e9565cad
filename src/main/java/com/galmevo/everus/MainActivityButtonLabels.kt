/*
 * Supplies the Text content of two buttons, the local network access prompt and retry, as object
 * properties that callers hand straight to a button's content slot.
 */
package com.galmevo.everus

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each button label lambda is held once here, so every use receives the same instance.
 */
internal object MainActivityButtonLabels {

  val allowLocalNetworkAccessButtonContent : @Composable RowScope.() -> Unit =
    { ->
    Text(
      text = "Allow local network access",
    )
  }

  val retryButtonContent : @Composable RowScope.() -> Unit =
    { ->
    Text(
      text = "Retry",
    )
  }
}
