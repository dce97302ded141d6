package app.wallet.ui

import com.garravio.sdk.wallet.KeyValidity

/**
 * The keystore key behind biometric unlock: is it still usable, and dropping it.
 */
interface SecretKeyManager {
    fun checkKeyValidity(): KeyValidity
    fun deleteKey()
}
