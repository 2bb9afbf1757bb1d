/*
 * Account calls against the shop service: fetch a place list by URL, and create, update or delete
 * a delivery address. Each address call runs inside withToken, which reads a valid token and sends
 * it as a bearer header. When recursive is set and the server answers 401, withToken refreshes the
 * token and repeats the call once. Addresses are converted to AddressRequest just before sending.
 */
package unnamed

import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.datasource.remote.model.address.AddressRequest
import com.dorvevia.sapomarket.domain.model.address.AddressUIM
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Calls of the signed-in session: place lists and the account's delivery addresses. */
interface SessionManager {
    /** The items of a place list (provinces, districts or wards). */
    fun fetch(url: String): Any
    fun createAddress(address: AddressUIM, recursive: Boolean): AddressUIM
    fun updateAddress(address: AddressUIM, recursive: Boolean): AddressUIM
    fun deleteAddress(address: AddressUIM, recursive: Boolean)
}

/** One entry of a place list. */
data class SelectItem(
    @Expose @SerializedName("id") val id: Long,
    @Expose @SerializedName("name") val name: String
)

class SessionManagerImpl : SessionManager {
    /**
     * The URL is resolved through ApiSettings and the parsed response is returned as is. No token
     * goes with this call.
     */
    override fun fetch(url: String): Any = ApiCallHelper.execute(shopService.fetch(ApiSettings.resolve(url))) { it }

    /**
     * The id the server assigns is written into the same AddressUIM passed in, which is returned.
     * The caller's object therefore gains its addressId.
     */
    override fun createAddress(address: AddressUIM, recursive: Boolean) =
        withToken(recursive) { token ->
            ApiCallHelper.execute(shopService.createAddress("Bearer $token", address.toRequest())) { address.apply { addressId = it.id } }
        }

    override fun updateAddress(address: AddressUIM, recursive: Boolean) =
        withToken(recursive) { token ->
            ApiCallHelper.execute(shopService.updateAddress("Bearer $token", address.addressId, address.toRequest())) { address }
        }

    override fun deleteAddress(address: AddressUIM, recursive: Boolean) =
        withToken(recursive) { token -> ApiCallHelper.execute(shopService.deleteAddress("Bearer $token", address.addressId)) {} }

    /** Runs block with a valid token; a 401 refreshes the token and runs it once more. */
    private fun <R> withToken(recursive: Boolean, block: (String) -> R): R {
        val dataStore = SAApplication.getDataStore()
        // ifEmpty turns an empty token into null, so null and empty both end in
        // MissingTokenException before block runs.
        val token = dataStore.getValidToken()?.ifEmpty { null } ?: throw MissingTokenException()
        return try {
            block(token)
        } catch (e: ApiException) {
            // Only a 401 with recursive set leads to a retry; any other status, or recursive
            // false, rethrows. The retry is outside the try, so its own failure propagates to the
            // caller.
            if (!recursive || e.statusCode != 401) throw e
            block(dataStore.refreshToken().token)
        }
    }

    /**
     * The arguments are positional, so their order must follow AddressRequest's constructor.
     * countryId is narrowed from its Long-like value to Int, and null stays null.
     */
    private fun AddressUIM.toRequest() = AddressRequest(
        countryId?.toInt(), districtId, addressId, name, addressDetail, "", phone, provinceId, wardId
    )
}
