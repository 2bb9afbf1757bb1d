/*
 * Represents one cart line for the list UI and tells RecyclerView's DiffUtil how to compare two
 * snapshots of such lines. Identity comes only from variantId and cartId, while the mutable fields
 * hold display and pricing data. DiffCallback first matches rows by that identity, then checks
 * price, quantity and variantdaily to decide whether a matched row must be redrawn.
 */
package com.dorvevia.sapomarket.domain.model.cart

import androidx.recyclerview.widget.DiffUtil

data class CartItemUIModel(
    var id: Long,
    val variantId: Long,
    var cartId: Long
) {
    var price: Double = 0.0
    var weight = 0.0
    var name: String? = ""
    var sku: String? = ""
    var unit: String? = ""
    var barcode: String? = ""
    var weightUnit: String? = ""
    var image: String? = ""
    var note: String? = ""
    var quantity = 1
    var variantdaily: String? = ""



    /**
     * Only variantId and cartId are compared, so two lines for the same variant in the same cart
     * are equal even when price or quantity differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CartItemUIModel) return false

        if (variantId != other.variantId) return false
        if (cartId != other.cartId) return false

        return true
    }

    override fun hashCode(): Int {
        // Equal items share variantId, so they also share this hash even though the Long is
        // narrowed to Int.
        return variantId.toInt()
    }
    class DiffCallback(
        val oldList: List<CartItemUIModel>,
        val newList: List<CartItemUIModel>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size;
        }
        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        /**
         * A change only to name, image, note or another field not listed here reports no content
         * change, so that row is not rebound.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return (oldList[oldItemPosition] == newList[newItemPosition] &&
                    oldList[oldItemPosition].price == newList[newItemPosition].price &&
                    oldList[oldItemPosition].quantity == newList[newItemPosition].quantity &&
                    oldList[oldItemPosition].variantdaily == newList[newItemPosition].variantdaily)
        }
    }
}
