/*
 * Turns a per-message content-type function into an index lookup by reading items at that index.
 */
package com.galmevo.everus.ui.pairing

import com.galmevo.everus.data.model.ChatMessage

internal class PairedItemsContentType(
    private val contentType: (ChatMessage) -> Any?,
    private val items: List<ChatMessage>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
