/*
 * Manages one AES key in the AndroidKeyStore under a fixed alias. The key can be used only after
 * user authentication and is invalidated when new biometrics are enrolled. getOrCreateSecretKey
 * generates the key on first use and otherwise returns the existing entry. checkKeyValidity tests
 * the key by initialising a CBC/PKCS7 encrypt cipher with it, and deleteKey removes the entry.
 * Because that test calls getOrCreateSecretKey, a missing key is created rather than reported as
 * invalid.
 */
package app.wallet.ui

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import com.garravio.sdk.wallet.KeyValidity
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

class KeystoreCipherProvider : SecretKeyManager {

    /**
     * Exceptions other than the two caught below propagate to the caller.
     */
    override fun checkKeyValidity(): KeyValidity =
        try {
            val keyInstance = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
                    KeyProperties.BLOCK_MODE_CBC + "/" +
                    KeyProperties.ENCRYPTION_PADDING_PKCS7)

            // Try to init the cipher with the key. This will throw an exception
            // if the key has been invalidated.
            keyInstance.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey())
            KeyValidity.Valid
        } catch (ex: KeyPermanentlyInvalidatedException) {
            // Removing the invalidated entry lets the next getOrCreateSecretKey generate a fresh
            // key.
            deleteKey()
            KeyValidity.KeyPermanentlyInvalidated
        } catch (ex: InvalidAlgorithmParameterException) {
            // The entry is kept in this case; only permanent invalidation deletes it.
            KeyValidity.InvalidAlgorithmParameter
        }

    fun getOrCreateSecretKey(): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply {
            // An AndroidKeyStore must be loaded before it can be queried, and it takes no input
            // stream.
            load(null)
        }

        // Create the key only if none exists under the alias yet.
        if (!keyStore.containsAlias(KEYSTORE_ENTRY_NAME)) {
            // The key requires user authentication and is invalidated
            // when new biometrics are enrolled.
            val keyGenParams = KeyGenParameterSpec.Builder(
                KEYSTORE_ENTRY_NAME,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(true)
                .setInvalidatedByBiometricEnrollment(true)
                .build()
            // The key returned by generateKey is not used; the entry is read back from the store
            // below.
            val keyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                "AndroidKeyStore"
            )
            keyGenerator.init(keyGenParams)
            keyGenerator.generateKey()
        }
        // AndroidKeyStore entries are read with a null password.
        return keyStore.getKey(KEYSTORE_ENTRY_NAME, null) as SecretKey
    }

    override fun deleteKey() {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        keyStore.deleteEntry(KEYSTORE_ENTRY_NAME)
    }

    companion object {
        private const val KEYSTORE_ENTRY_NAME = "91payment"
    }
}
