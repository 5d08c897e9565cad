/*
 * Turns a list index into the lambda's key for that message.
 */
package com.galmevo.everus.ui.home

import com.galmevo.everus.data.model.ChatMessage

internal class ConversationItemsKey(
    val key: (ChatMessage) -> Any?,
    val items: List<ChatMessage>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
