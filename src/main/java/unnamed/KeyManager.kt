/*
 * Holds the keys in the Android keystore and decrypts with them. getSecretKey returns the AES key
 * under an alias, generating a CBC key with PKCS7 padding and randomized encryption the first
 * time. getKeyPair reads an RSA pair from the same store. AesCipher decrypts Base64 data, first
 * splitting off a Base64 IV when withIv is set.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.annotation.RequiresApi
import java.security.KeyPair
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/** The keys CryptoManager encrypts with, kept in the Android keystore. */
class KeyManager(val context: Context) {
    /**
     * The keystore is loaded lazily with a null parameter, so it opens once per KeyManager, on
     * first use.
     */
    private val keyStore: KeyStore by lazy { KeyStore.getInstance(KEY_STORE).apply { load(null) } }

    /** The AES key under alias, made on first use. */
    @RequiresApi(Build.VERSION_CODES.M)
    fun getSecretKey(alias: String): SecretKey {
        (keyStore.getEntry(alias, null) as? KeyStore.SecretKeyEntry)?.let { return it.secretKey }
        // Naming the keystore as provider stores the generated key there under alias, so the next
        // call finds it as a SecretKeyEntry.
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE)
        generator.init(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setRandomizedEncryptionRequired(true)
                .build()
        )
        return generator.generateKey()
    }

    /** The RSA key pair under alias, or null when there is none. */
    fun getKeyPair(alias: String): KeyPair? {
        val entry = keyStore.getEntry(alias, null) as? KeyStore.PrivateKeyEntry ?: return null
        // The pair is built from the certificate's public key and the entry's private key.
        return KeyPair(entry.certificate.publicKey, entry.privateKey)
    }

    companion object {
        const val KEY_STORE = "AndroidKeyStore"
    }
}

/** Decrypts what CryptoManager wrote: the IV and the ciphertext, Base64, around a separator. */
class AesCipher(private val transformation: String) {
    fun decrypt(data: String, key: SecretKey, withIv: Boolean): String {
        val cipher = Cipher.getInstance(transformation)
        val encrypted = if (withIv) {
            // Part 0 is the Base64 IV and part 1 the Base64 ciphertext. Data without the separator
            // has no part 1, and reading it throws.
            val parts = data.split(SEPARATOR)
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(Base64.decode(parts[0], Base64.DEFAULT)))
            parts[1]
        } else {
            cipher.init(Cipher.DECRYPT_MODE, key)
            data
        }
        // The decrypted bytes become a String in the platform default charset.
        return String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)))
    }

    companion object {
        const val SEPARATOR = "_IV_SeParaTor]"
    }
}
