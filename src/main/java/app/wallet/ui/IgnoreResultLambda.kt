package app.wallet.ui

/**
 * Callback that drops the chosen instalment and does nothing with it.
 */
object IgnoreResultLambda : Function1<InstalmentItem, kotlin.Unit> {
    override fun invoke(it: InstalmentItem) {
    }
}
