/*
 * Holds one top-level function, test, which takes no arguments, returns Unit and does nothing.
 */
package test

fun test() {
}
