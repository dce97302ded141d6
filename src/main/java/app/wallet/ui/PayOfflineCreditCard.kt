/*
 * Describes one credit card for offline payment; only the card brand may be null.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.CardBrand

data class PayOfflineCreditCard(
  val uuid: String,
  val cardType: CardBrand?,
  val bank: String,
  val isDefault: Boolean,
  val secondHalf: String,
  val hasInstalmentEntry: Boolean,
  val isExpired: Boolean
)
