package com.galmevo.everus.ui.pairing

// Default lookup used when no content type is given: every item maps to null.
internal object PairedItemsDefaultContentType : (Any?) -> Any? {
    /**
     * The item is ignored, so every item gets the same null type.
     */
    override fun invoke(item: Any?): Any? = null
}
