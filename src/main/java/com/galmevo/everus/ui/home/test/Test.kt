/*
 * Provides test(), which prints Hello to standard output when called.
 */
package com.galmevo.everus.ui.home.test

fun test() {
    println("Hello")
}
