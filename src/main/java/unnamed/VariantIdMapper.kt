/*
 * Stateless singleton function that maps a cart item to the string form of its variantId.
 */
package unnamed

import com.dorvevia.sapomarket.domain.model.cart.CartItemUIModel

object VariantIdMapper : (CartItemUIModel) -> CharSequence {
    override fun invoke(model: CartItemUIModel): CharSequence {
        return model.variantId.toString()
    }
}
