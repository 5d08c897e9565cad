/*
 * Maps a list index to its message's content type using the supplied lambda.
 */
package com.galmevo.everus.ui.home

import com.galmevo.everus.data.model.ChatMessage

internal class ConversationItemsContentType(
    val contentType: (ChatMessage) -> Any?,
    val items: List<ChatMessage>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
