package app.wallet.ui

import com.garravio.sdk.wallet.GrantCode
import com.garravio.sdk.wallet.PayRequestData

/**
 * The card number travels wrapped in GrantCode; a null installments is passed through unchanged.
 */
suspend fun pay(repo: WalletRepo, merchantId: String, customerId: String, orderId: String, cardNumber: String, expiry: String, cvv: String, amount: Int, description: String, installments: Int?) =
    repo.api.service().pay(merchantId, customerId, orderId, PayRequestData(
        GrantCode(cardNumber), expiry, cvv, amount, description, installments
    ))
