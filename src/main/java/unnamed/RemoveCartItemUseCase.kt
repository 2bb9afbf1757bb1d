package unnamed

import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.domain.model.cart.CartItemUIModel

class RemoveCartItemUseCase : UseCase<Unit, RemoveCartItemUseCase.RV>() {

    /**
     * Carries the single cart item to remove.
     */
    data class RV(val cartItemUIModel: CartItemUIModel) : UseCase.RequestValues

    override fun execute(requestValue: RV) {
        val cartItem = requestValue.cartItemUIModel
        // The removal goes straight to the preference store and produces no result.
        SAApplication.getPreferenceStore().removeCartItem(cartItem, false)
    }
}
