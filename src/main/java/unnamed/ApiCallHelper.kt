package unnamed

import com.google.gson.JsonParser
import retrofit2.Call

/**
 * Runs a call on the current thread and maps its body; a non-2xx answer throws ApiException with
 * the status and the server's message.
 */
object ApiCallHelper {

    @JvmStatic
    fun <T, R> execute(call: Call<T>, mapper: (T) -> R): R {
        val response = call.execute()
        if (!response.isSuccessful) {
            val body = response.errorBody()?.string()
            val message = try {
                JsonParser.parseString(body).asJsonObject.get("message")?.asString
            } catch (e: Exception) {
                null
            }
            throw ApiException(response.code(), message ?: response.message())
        }
        @Suppress("UNCHECKED_CAST")
        return mapper(response.body() as T)
    }

    fun <T, R> executeMapped(call: Call<T>, mapper: (T) -> R): R = execute(call, mapper)

    fun <T, R> executeCall(call: Call<T>, mapper: (T) -> R): R = execute(call, mapper)

    fun <T, R> awaitResult(call: Call<T>, mapper: (T) -> R): R = execute(call, mapper)

    fun <T, R> handleResponse(call: Call<T>, successBlock: (T) -> R): R = execute(call, successBlock)

    /** A phone number as the app checks it: digits only, "+84" or "84" written as a leading 0. */
    @JvmStatic
    fun normalizePhone(phone: String): String {
        val digits = phone.filter { it.isDigit() || it == '+' }
        return when {
            digits.startsWith("+84") -> "0" + digits.substring(3)
            digits.startsWith("84") && digits.length == 11 -> "0" + digits.substring(2)
            else -> digits.filter { it.isDigit() }
        }
    }
}

fun <T, R> call(call: Call<T>, mapper: (T) -> R): R = ApiCallHelper.execute(call, mapper)

fun <T, R> Call<T>.execute(block: T.() -> R): R = ApiCallHelper.execute(this, block)

fun <T, R> Call<T>.getResult(mapper: (T) -> R): R = ApiCallHelper.execute(this, mapper)

fun String.normalizePhoneNumber(): String = ApiCallHelper.normalizePhone(this)

fun normalizeInput(phone: String): String = ApiCallHelper.normalizePhone(phone)

/** A non-2xx answer of the shop's server. */
class ApiException(val statusCode: Int, message: String?) : Exception(message) {
    val code: Int get() = statusCode
}

typealias RequestException = ApiException

class MissingTokenException : Exception()

class NoAccountException : Exception()

class ItemNotFoundException : Exception()
