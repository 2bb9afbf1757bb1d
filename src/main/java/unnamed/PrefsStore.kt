/*
 * Keeps settings and the signed-in account in the private "sapomarket_pref_live" shared
 * preferences, encrypting each value with a CryptoManager built from the application. putValue
 * turns booleans, numbers and strings into text and anything else into Gson JSON before
 * encrypting; getValue decrypts and converts back to the class asked for. The account has its own
 * read and write pair under "ACCOUNT", and token and language are read as strings.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.domain.model.account.Account
import com.google.gson.Gson

object PrefsStore {
    /**
     * Built when PrefsStore is first used, so the application instance must exist by then.
     */
    val cipher: CryptoManager = CryptoManager(SAApplication.getInstance());

    fun <T> putValue(key: String, value: T) {
        // A null value is stored as the empty string, without encryption.
        if (value == null) {
            edit2().putString(key, "").apply()
        } else {
            var encrypt = ""
            if (value is Boolean) {
                encrypt = cipher.encrypt(value.toString())
            } else if (value is Long) {
                encrypt = cipher.encrypt(value.toString())
            } else if (value is Double) {
                encrypt = cipher.encrypt(value.toString())
            } else if (value is Float) {
                encrypt = cipher.encrypt(value.toString())
            } else if (value is String) {
                encrypt = cipher.encrypt(value)
            } else {
                // Other types, Int included, are serialized with Gson before encryption.
                encrypt = Gson().toJson(value)
                encrypt = cipher.encrypt(encrypt)
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            edit2().putString(key, encrypt).apply()
        }
    }

    fun <T> getValue(key: String, typeReference: Class<T>): T? {
        val string = SAApplication.getInstance()
            .getSharedPreferences("sapomarket_pref_live", Context.MODE_PRIVATE)
            .getString(key, null)
        var value: Any? = null
        if (string == null) {
            return null
        }

        // A decrypted text that does not parse makes the number conversions below throw
        // NumberFormatException; nothing here catches it.
        val decrypt = cipher.decrypt(string)

        // Boolean::class.java and the number classes here are primitive classes, so a boxed class
        // such as Long::class.javaObjectType takes the Gson branch.
        if (typeReference == Boolean::class.java) {
            value = decrypt.toBoolean()
        } else if (typeReference == Long::class.java) {
            value = decrypt.toLong()
        } else if (typeReference == Double::class.java) {
            value = decrypt.toDouble()
        } else if (typeReference == Float::class.java) {
            value = decrypt.toFloat()
        }
        else if (typeReference == String::class.java) {
            value = decrypt
        }
        else {
            value = Gson().fromJson(decrypt, typeReference)
        }
        return value as? T?
    }

    fun saveAccount(account: Account?) {
        if (account != null) {
            val accountJson = Gson().toJson(account)
            edit2().putString("ACCOUNT", cipher.encrypt(accountJson)).apply()
        } else {
            // Putting null removes the key, so getAccount then returns null.
            edit2().putString("ACCOUNT", null).apply()
        }
    }

    fun getAccount(): Account? {
        val sharedPreferences = SAApplication.getInstance().getSharedPreferences("sapomarket_pref_live", Context.MODE_PRIVATE)
        val json = sharedPreferences.getString("ACCOUNT", null)
        if (json == null) {
            return null
        } else {
            var account: Account? = null
            // A decryption or parsing failure wipes the stored account, so later reads return null
            // without trying again.
            try {
                account = Gson().fromJson(cipher.decrypt(json), Account::class.java)
            } catch (ignore: Exception) {
                saveAccount(null)
                return null
            }
            return account
        }
    }

    fun getToken(): String? {
        return getValue("TOKEN", String::class.java)
    }

    fun getLanguage(): String? {
        // Decrypted like every value putValue writes; a missing key yields an empty string.
        return getValue("LANGUAGE", String::class.java) ?: ""

    }

    fun edit2(): SharedPreferences.Editor {
        val sharedPreferences = SAApplication.getInstance().getSharedPreferences("sapomarket_pref_live", Context.MODE_PRIVATE)
        return sharedPreferences.edit();
    }
}

/**
 * Both properties read the preferences again on every access.
 */
val PrefsStore.account get() = getAccount()
val PrefsStore.token get() = getToken()
