/*
 * Callback that forwards each received token string to the view model's setToken.
 */
package app.wallet.ui

class TokenUpdateReference(private val viewModel: CreditCardViewModel) : Function1<String, Unit> {
    override fun invoke(token: String) {
        viewModel.setToken(token)
    }
}
