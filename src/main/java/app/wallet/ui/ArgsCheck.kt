package app.wallet.ui

import com.garravio.sdk.wallet.User
import kotlin.jvm.internal.Intrinsics

// Null-checks three values, each reported under the parameter name passed with it.
fun checkPaymentArgs(
    repo: WalletRepo?,
    repoParam: String?,
    value: String?,
    valueParam: String?,
    user: User?,
    userParam: String?
) {
    // Each check throws on null, so checking stops at the first null value.
    Intrinsics.checkNotNullParameter(repo, repoParam)
    Intrinsics.checkNotNullParameter(value, valueParam)
    Intrinsics.checkNotNullParameter(user, userParam)
}
