/*
 * Declares a top-level function whose empty body does nothing when called.
 */
package com.galmevo.everus.ui.home

fun testhome() {
}
