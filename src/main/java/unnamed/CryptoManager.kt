/*
 * Encrypts and decrypts strings with AES/CBC, producing a Base64 IV and Base64 ciphertext joined
 * by a fixed separator. On API 23 and above, the AES key comes from KeyManager under the
 * MASTER_KEY alias. Below that, an AES key is wrapped with an RSA key pair in the Android keystore
 * and stored in the encrypted.service preferences. encrypt prints any failure and rethrows it.
 * decrypt swallows failures and returns its input unchanged.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.annotation.RequiresApi
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.security.auth.x500.X500Principal

class CryptoManager(val context: Context) {
    val keyManager = KeyManager(context)

    /**
     * The key source depends on the API level, and both paths look up the same MASTER_KEY alias.
     */
    fun decrypt(data: String) = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        try {
            val key = keyManager.getSecretKey("MASTER_KEY")
            AesCipher("AES/CBC/PKCS7Padding")
                .decrypt(data, key, true)
        }
        catch(e: Throwable) {
            e.printStackTrace()
            // Any Throwable returns the original string, so text that cannot be decrypted passes
            // through as it is.
            data
        }
    }
    else {
        try {
            decryptWithWrappedKey(data)
        }
        catch(e: Throwable) {
            e.printStackTrace()
            data
        }
    }

    fun decryptWithWrappedKey(s: String): String {
        val prefs = context.getSharedPreferences("encrypted.service", Context.MODE_PRIVATE)
        val encryptedKeyString = prefs.getString("ENCRYPTED_KEY", null)
        val encryptedKeyPair = keyManager.getKeyPair("MASTER_KEY")

        @Suppress("WrongConstant")
        val c = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        // This throws if encryptWithWrappedKey has never stored a key, and decrypt catches it and
        // returns its input.
        val wrappedKey = encryptedKeyString!!
        val privateKey = encryptedKeyPair!!.private
        val encryptedKey = Base64.decode(wrappedKey, Base64.DEFAULT)
        c.init(Cipher.UNWRAP_MODE, privateKey)

        // RSA unwrap with the private key recovers the AES key that encryptWithWrappedKey wrapped
        // with the public key.
        val creds = c.unwrap(encryptedKey, "AES", Cipher.SECRET_KEY) as SecretKey

        return AesCipher("AES/CBC/PKCS7Padding")
            .decrypt(s, creds, true)
    }

    fun encrypt(data: String) = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        try {
            encryptAes(data)
        }
        catch(e: Throwable) {
            e.printStackTrace()
            // Unlike decrypt, failures propagate, so the caller never gets its input back as
            // output.
            throw e
        }
    }
    else {
        try {
            encryptWithWrappedKey(data)
        }
        catch(e: Throwable) {
            e.printStackTrace()
            throw e
        }
    }

    // The AES key is created once, wrapped with an RSA key pair from the Android keystore
    // and kept Base64-encoded in the preferences.
    fun encryptWithWrappedKey(s: String): String {
        val prefs = context.getSharedPreferences("encrypted.service", Context.MODE_PRIVATE)
        var encryptedKeyString = prefs.getString("ENCRYPTED_KEY", null)

        if(encryptedKeyString == null) {
            // This runs only when no wrapped key is stored yet, and later calls reuse the stored
            // one.
            val rsaKey = KeyGenerator.getInstance("AES").generateKey()

            val generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")

            // The spec builder depends on the API level, and either way the pair is created under
            // MASTER_KEY, the alias later passed to KeyManager.getKeyPair.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val purposes =
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                @Suppress("DEPRECATION")
                val builder = KeyGenParameterSpec.Builder("MASTER_KEY", purposes)
                    .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)


                generator.initialize(builder.build())
            } else {
                @Suppress("DEPRECATION")
                val start = Calendar.getInstance()
                val end = Calendar.getInstance()
                // The self-signed certificate is valid from now until 100 years ahead.
                end.add(Calendar.YEAR, 100)

                @Suppress("DEPRECATION")
                val builder = KeyPairGeneratorSpec.Builder(keyManager.context)
                    .setAlias("MASTER_KEY")
                    .setSerialNumber(BigInteger.ONE)
                    .setSubject(X500Principal("CN=MASTER_KEY CA Certificate"))
                    .setStartDate(start.time)
                    .setEndDate(end.time)

                generator.initialize(builder.build())
            }

            val data = generator.generateKeyPair()

            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            @Suppress("WrongConstant")
            cipher.init(Cipher.WRAP_MODE, data.public)

            // Only the wrapped form of the AES key is written to preferences, never the raw key.
            encryptedKeyString = Base64.encodeToString(cipher.wrap(rsaKey), Base64.DEFAULT)

            val prefsToSave = context.getSharedPreferences("encrypted.service", Context.MODE_PRIVATE)
            val editor = prefsToSave.edit()
            editor.putString("ENCRYPTED_KEY", encryptedKeyString)
            // apply writes in the background, and this call keeps using the in-memory
            // encryptedKeyString.
            editor.apply()


        }

        // Both a freshly created key and a stored key go through the same unwrap path below.
        val encryptedKeyPair = keyManager.getKeyPair("MASTER_KEY")

        @Suppress("WrongConstant")
        val c = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        val privateKey = encryptedKeyPair!!.private
        val encryptedKey = Base64.decode(encryptedKeyString, Base64.DEFAULT)
        c.init(Cipher.UNWRAP_MODE, privateKey)

        val creds = c.unwrap(encryptedKey, "AES", Cipher.SECRET_KEY) as SecretKey

        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.ENCRYPT_MODE, creds)
        // No IV is passed to init, so the cipher generates one, and its 16 bytes become 24 Base64
        // characters.
        val iv = Base64.encodeToString(cipher.iv, Base64.DEFAULT)
        // toByteArray uses UTF-8, and PKCS7 pads to whole 16-byte blocks: 5 input bytes give 16
        // ciphertext bytes, and 16 give 32.
        val encoded = cipher.doFinal(s.toByteArray())
        return iv + "_IV_SeParaTor]" + Base64.encodeToString(encoded, Base64.DEFAULT)
    }

    /**
     * The key comes from KeyManager rather than from preferences, and the output layout matches
     * encryptWithWrappedKey.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun encryptAes(s: String): String {
        val key = keyManager.getSecretKey("MASTER_KEY")

        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding").apply { init(Cipher.ENCRYPT_MODE, key) }
        val iv = Base64.encodeToString(cipher.iv, Base64.DEFAULT)
        val encoded = cipher.doFinal(s.toByteArray())
        return iv + "_IV_SeParaTor]" + Base64.encodeToString(encoded, Base64.DEFAULT)
    }
}
