package app.wallet.ui

/**
 * Callback that drops the chosen stored-value card and does nothing with it.
 */
object IgnoreResultLambda : Function1<StoredCardCode, kotlin.Unit> {
    override fun invoke(it: StoredCardCode) {
    }
}
