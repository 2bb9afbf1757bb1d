/*
 * Registers a JCA provider named AndroidKeyStore so that KeyStore.getInstance("AndroidKeyStore")
 * and KeyGenerator.getInstance("AES", "AndroidKeyStore") resolve under Robolectric. AesGenerator
 * makes a random AES key and files it in the shared storedKeys map under the alias of the
 * KeyGenParameterSpec it was initialised with. Store reads that same map, so a key is visible
 * through the keystore once generateKey has run. install must be called before either lookup, and
 * keys are only ever held in memory.
 */
package com.dorvevia.sapomarket

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * The device's "AndroidKeyStore", which Robolectric lacks: AES keys made by KeyGenerator under
 * the spec's alias and kept in memory for the keystore to hand back.
 */
object FakeAndroidKeyStore : Provider("AndroidKeyStore", 1.0, "test keystore") {
    /**
     * Shared by every Store and AesGenerator, because the JCA makes a fresh Spi for each
     * getInstance call; a per-instance map would lose keys between lookups.
     */
    private val storedKeys = HashMap<String, Key>()

    /**
     * Each entry maps service type and algorithm to a class name that the JCA instantiates by
     * reflection, which is why both Spi classes are public nested classes with no-arg
     * constructors.
     */
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
    }

    /**
     * A second call finds the provider already registered by name and does nothing; addProvider
     * appends it at the lowest priority.
     */
    fun install() {
        if (Security.getProvider(name) == null) Security.addProvider(this)
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an alias that was never stored gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?) = storedKeys[alias]
        /**
         * Only secret keys come back as entries; a missing alias or any other Key type gives null.
         */
        override fun engineGetEntry(alias: String, protection: KeyStore.ProtectionParameter?) =
            (storedKeys[alias] as? SecretKey)?.let { KeyStore.SecretKeyEntry(it) }
        /**
         * No certificates are ever held, and the creation date is just the time of the call.
         */
        override fun engineGetCertificateChain(alias: String) = null
        override fun engineGetCertificate(alias: String) = null
        override fun engineGetCreationDate(alias: String) = Date()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            storedKeys[alias] = key
        }
        /**
         * Raw encoded keys and certificate entries are refused with UnsupportedOperationException.
         */
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            storedKeys.remove(alias)
        }
        /**
         * The aliases are copied to a list, so the enumeration does not walk the live key set
         * while entries are added or deleted.
         */
        override fun engineAliases() = Collections.enumeration(storedKeys.keys.toList())
        override fun engineContainsAlias(alias: String) = storedKeys.containsKey(alias)
        override fun engineSize() = storedKeys.size
        override fun engineIsKeyEntry(alias: String) = storedKeys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate) = null
        /**
         * Load and store do nothing, but callers still have to call KeyStore.load, because
         * KeyStore refuses other calls until it has been initialised.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class AesGenerator : KeyGeneratorSpi() {
        /**
         * Only the spec-taking init sets this. The other two init overloads keep the last alias
         * and ignore key size and randomness.
         */
        private var alias = ""

        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Any spec other than KeyGenParameterSpec fails here with ClassCastException.
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        /**
         * The key is always 32 random bytes (AES-256), whatever size was asked for. It is stored
         * before being returned and replaces any earlier key with the same alias.
         */
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES").also { storedKeys[alias] = it }
    }
}
