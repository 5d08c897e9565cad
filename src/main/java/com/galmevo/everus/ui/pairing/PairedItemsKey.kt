/*
 * Turns a per-message key function into an index lookup; an index outside items throws.
 */
package com.galmevo.everus.ui.pairing

import com.galmevo.everus.data.model.ChatMessage

internal class PairedItemsKey(
    private val key: (ChatMessage) -> Any,
    private val items: List<ChatMessage>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
