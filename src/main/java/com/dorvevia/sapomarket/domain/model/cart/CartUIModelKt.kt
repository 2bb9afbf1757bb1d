@file:JvmName("CartUIModelKt")

package com.dorvevia.sapomarket.domain.model.cart

/**
 * For example, 2 × 15000.0 + 1 × 5000.0 = 35000.0. An empty cart gives 0.0.
 */
fun CartUIModel.getCartValue(): Double {
    var value = 0.0
    cartItemUIModels.forEach {
        value += it.price * it.quantity
    }
    return value
}
