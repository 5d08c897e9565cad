/*
 * Draws the message at a list index, choosing its layout by its outgoing flag.
 */
package com.galmevo.everus.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.galmevo.everus.data.model.ChatMessage

internal class ConversationItemContent(private val items: List<ChatMessage>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index falls outside the captured list.
        val item = items[index]
        if (item.outgoing) OutgoingMessage(item)
        else IncomingMessage(item)
    }
}
