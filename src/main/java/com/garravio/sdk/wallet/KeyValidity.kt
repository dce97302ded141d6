package com.garravio.sdk.wallet

/**
 * Whether the keystore key that guards the biometric passcode can still start a cipher.
 */
enum class KeyValidity {
    Valid,
    KeyPermanentlyInvalidated,
    InvalidAlgorithmParameter
}
