/*
 * A shared no-argument callback that does nothing when invoked.
 */
package app.wallet.ui

val DoNothingLambda: () -> Unit = {}
