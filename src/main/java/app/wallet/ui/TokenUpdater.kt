package app.wallet.ui

/**
 * Adapts CreditCardViewModel.setToken to a (String) -> Unit callback.
 */
class TokenUpdater(private val receiver: CreditCardViewModel) : (String) -> Unit {

    override fun invoke(token: String) {
        receiver.setToken(token)
    }
}
