/*
 * Holds a card entry's title, provider and payment type, each defaulting to an empty string.
 */
package app.wallet.ui

internal data class AddCardEntry(
  val title: String = "",
  val provider: String = "",
  val payType: String = ""
)
