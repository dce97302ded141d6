/*
 * Builds a confirmation dialog for deleting a card from CreditCardManageFragment. Cancel runs
 * NoOpRunnable, and the delete button hands the fragment and the card to DeleteCreditCardAction.
 * The message depends on whether the card is the default.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.CreditCardManageItemData
import app.wallet.ui.DeleteCreditCardAction
import app.wallet.ui.NoOpRunnable
import app.wallet.ui.StringResources

/**
 * Deletes a card of CreditCardManageFragment; invoke asks the user to confirm before anything is
 * deleted.
 */
internal class DeleteCardReference(private val receiver: CreditCardManageFragment) : Function1<CreditCardManageItemData, Unit> {
    override fun invoke(p1: CreditCardManageItemData) {
        val dialog = WalletBackDialog()
        val string = receiver.getString(if (p1.isDefault) StringResources.delete_default_credit_card_confirm else StringResources.delete_credit_card_confirm)
        dialog.setDescription(string)
        dialog.setNegativeButton(receiver.getString(StringResources.cancel), NoOpRunnable)
        dialog.setPositiveButton(receiver.getString(StringResources.delete_credit_card), DeleteCreditCardAction(receiver, p1))
        // requireActivity throws if the fragment is not attached, so invoke must run while the
        // fragment is attached to an activity.
        val requireActivity = receiver.requireActivity()
        dialog.show(requireActivity)
    }
}
