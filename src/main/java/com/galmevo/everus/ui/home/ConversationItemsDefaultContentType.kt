package com.galmevo.everus.ui.home

// Default content type for list items: no item declares one.
internal object ConversationItemsDefaultContentType : (Any?) -> Any? {
    /**
     * Null for every item, so all rows share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
