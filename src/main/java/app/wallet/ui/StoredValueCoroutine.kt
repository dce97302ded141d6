package app.wallet.ui

import com.garravio.sdk.wallet.GrantCode
import com.garravio.sdk.wallet.StoredValueRequest2

/**
 * Arguments are mapped by position, not by name: storeAlias becomes hash, storeName becomes
 * indexAlias, and storeExtra is wrapped in GrantCode as the signature.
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
) = repo.api.service().storeValue(
    uuid = storeKey,
    hash = storeAlias,
    indexAlias = storeName,
    payload = StoredValueRequest2(
        data = storeData,
        token = storeToken,
        flags = storeFlags,
        note = storeLabel,
        signature = GrantCode(storeExtra),
    )
)
