package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.cart.response.OrderDetail
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant
import com.dorvevia.sapomarket.domain.model.address.AddressUIM
import com.dorvevia.sapomarket.domain.model.cart.CartItemUIModel
import com.dorvevia.sapomarket.domain.model.cart.CartUIModel

/** The cart: kept on the device, synced with the server's cart once signed in. */
interface CartService {
    fun getCart(): CartUIModel?
    fun loadCart()
    fun addListener(listener: CartListener)
    fun removeListener(listener: CartListener)
    fun addVariant(variant: Variant, redirectLogin: Boolean)
    fun updateItem(item: CartItemUIModel, quantity: Int, typeChange: ChangeMode, redirectLogin: Boolean)
    fun removeItem(item: CartItemUIModel, redirectLogin: Boolean)
    fun clearCart(redirectLogin: Boolean)
    fun syncPrices(): SyncResult
    fun exceedsThreshold(): Boolean
    fun checkout(address: AddressUIM, note: String, redirectLogin: Boolean): OrderDetail
    /** Signing out drops the account's cart; the next load starts a device cart. */
    fun setHasAccount(hasAccount: Boolean)

    fun registerListener(listener: CartListener) = addListener(listener)
    fun unregisterListener(listener: CartListener) = removeListener(listener)
    fun register(listener: CartListener) = addListener(listener)
    fun unregister(listener: CartListener) = removeListener(listener)
    fun addCartChangeListener(listener: CartListener) = addListener(listener)
    fun removeCartChangeListener(listener: CartListener) = removeListener(listener)
    fun canCheckOut() = exceedsThreshold()
    fun removeCartItem(item: CartItemUIModel, redirectLogin: Boolean) = removeItem(item, redirectLogin)
    fun setVariant(variant: Variant, redirectLogin: Boolean) = addVariant(variant, redirectLogin)
}

interface CartListener {
    fun onCartChanged(type: CartManager.CartAction, cart: CartUIModel, item: CartItemUIModel?, flag: Boolean) =
        onCartUpdated(type, cart, item, flag)

    fun onCartUpdated(type: CartManager.CartAction, cart: CartUIModel, item: CartItemUIModel?, flag: Boolean) {}

    /** Loads the cart again; a listener that shows the cart overrides it. */
    fun refreshCart() {}
}

typealias CartChangeListener = CartListener

enum class ChangeMode { ADD, REPLACE }

typealias UpdateMode = ChangeMode

/** Whether the cart's prices still held, and the lines that changed price or were dropped. */
class SyncResult(val upToDate: Boolean, val removedItems: List<CartItemUIModel>)
