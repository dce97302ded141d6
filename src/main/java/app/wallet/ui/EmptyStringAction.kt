/*
 * A shared callback that takes a string and ignores it.
 */
package app.wallet.ui

val EmptyStringAction: (String) -> Unit = {}
