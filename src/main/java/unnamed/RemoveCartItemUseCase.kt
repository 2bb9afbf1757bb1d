/*
 * Use case that removes one cart item from the application preference store, passing false as the
 * second argument.
 */
package unnamed

import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.domain.model.cart.CartItemUIModel

class RemoveCartItemUseCase : UseCase<RemoveCartItemUseCase.RemoveCartItemRequest, Unit>() {

    data class RemoveCartItemRequest(val cartItemUIModel: CartItemUIModel) : UseCase.RequestValues

    override fun execute(requestValue: RemoveCartItemRequest) {
        val cartItem = requestValue.cartItemUIModel
        SAApplication.getPreferenceStore().removeCartItem(cartItem, false)
    }
}
