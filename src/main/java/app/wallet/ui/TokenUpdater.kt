package app.wallet.ui

/**
 * Adapts CreditCardViewModel.updateToken to a (String) -> Unit callback.
 */
class TokenUpdater(private val receiver: CreditCardViewModel) : (String) -> Unit {

    override fun invoke(token: String) {
        receiver.updateToken(value = token)
    }
}
