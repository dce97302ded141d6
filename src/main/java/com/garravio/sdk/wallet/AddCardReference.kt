/*
 * Picks how adding a card starts from the confirm-to-pay screen. If the shared pay state lists no
 * extra card bind providers, or has no value, it pushes CardFormFragment with the credit card URL
 * under "param3". Otherwise it shows AddCreditCardBottomSheet.
 */
package com.garravio.sdk.wallet

import android.os.Bundle
import app.wallet.ui.navigateWithStrategy

class AddCardReference(private val receiver: ConfirmToPayFragment) : () -> Unit {
        override fun invoke() {
            val providers = receiver.sharedViewModel.payState.value?.paymentMethodSetting?.extraCardBindProviders
            if (providers.isNullOrEmpty()) {
                receiver.requireActivity().navigateWithStrategy(
                    CardFormFragment(),
                    Bundle().apply {
                        putString(
                            "param3",
                            receiver.sharedViewModel.getCreditCardUrl()
                        )
                    },
                    NavigationMode.AddStack,
                )
            } else {
                AddCreditCardBottomSheet().show(receiver.requireActivity().supportFragmentManager,
                    "add.credit.card"
                )
            }
        }
    }
