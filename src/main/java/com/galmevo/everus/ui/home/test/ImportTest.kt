/*
 * Declares importTest, a top-level function whose body does nothing.
 */
package com.galmevo.everus.ui.home.test

fun importTest() {
}
