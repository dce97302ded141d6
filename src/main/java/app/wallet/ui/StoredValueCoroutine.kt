package app.wallet.ui

import com.garravio.sdk.wallet.GrantCode
import com.garravio.sdk.wallet.CreateStoredValueRequest

/**
 * Tops up a stored value card (POST stored-values): storeKey is the access token, storeAlias the
 * idempotency key, storeName the user's uuid; storeData is the target card, storeToken the paying
 * card, storeFlags the amount, storeLabel the currency, and storeExtra the grant code.
 */
suspend fun storedValue(
    repo: WalletRepo,
    storeKey: String,
    storeAlias: String,
    storeName: String,
    storeData: String,
    storeToken: String,
    storeFlags: Int,
    storeLabel: String,
    storeExtra: String,
) = repo.api.service().createStoredValue(
    storeKey,
    storeAlias,
    storeName,
    CreateStoredValueRequest(
        target = storeData,
        payFrom = storeToken,
        amount = storeFlags,
        currency = storeLabel,
        grant = GrantCode(storeExtra),
    )
)
