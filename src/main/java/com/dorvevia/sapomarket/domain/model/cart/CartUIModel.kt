/*
 * Holds a cart identified solely by cartId, with its line items in a mutable list that both the
 * item count and getCartValue read on every call.
 */
package com.dorvevia.sapomarket.domain.model.cart

data class CartUIModel(
    var cartId: Long
) {
    var userId: Long? = 0
    var note: String? = ""

    /**
     * Sums quantities rather than lines: two lines with quantities 2 and 3 give 5.
     */
    val cartItemCount: Int
        get() {
            var count = 0
            for (cartItem in cartItemUIModels)
                count += cartItem.quantity
            return count
        }

    var cartItemUIModels: MutableList<CartItemUIModel> = mutableListOf()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CartUIModel) return false

        if (cartId != other.cartId) return false

        return true
    }

    override fun hashCode(): Int {
        return cartId.hashCode()
    }
}

/**
 * Lines with prices 10.0×2 and 5.0×1 give 25.0; an empty cart gives 0.0.
 */
fun CartUIModel.getCartValue(): Double {
    var value = 0.0
    cartItemUIModels.forEach {
        value += it.price * it.quantity
    }
    return value
}
