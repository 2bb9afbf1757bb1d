/*
 * Saves an address through the session manager, then stores the session manager's result in the
 * data store. An addressId of zero or below counts as a new address and goes to createAddress. Any
 * positive id goes to updateAddress. Either way, the address returned by the session manager is
 * what this use case returns.
 */
package unnamed

import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.domain.model.address.AddressUIM

class SaveAddressUseCase :
    UseCase<SaveAddressUseCase.SaveAddressRequestValue, AddressUIM>() {

    override fun execute(requestValue: SaveAddressRequestValue): AddressUIM {
        val addressUIM: AddressUIM
        if (requestValue.addressUIM.addressId <= 0) {
            addressUIM =
                SAApplication.getSessionManager().createAddress(requestValue.addressUIM, true)
            SAApplication.getDataStore().saveAddress(addressUIM)
        } else {
            addressUIM =
                SAApplication.getSessionManager().updateAddress(requestValue.addressUIM, true)
            SAApplication.getDataStore().saveAddress(addressUIM)
        }
        return addressUIM
    }

    data class SaveAddressRequestValue(val addressUIM: AddressUIM) : UseCase.RequestValues
}
