/*
 * Groups order constants. Cancel reasons are pairs of a code key and a Vietnamese label, and order
 * status strings sit in Type.
 */
package com.dorvevia.sapomarket.domain.model.order

object OrderConfig {

    object CancelReason {
        val CUSTOMER_RECONSIDER: Pair<String, String> = "CUSTOMER_RECONSIDER" to "Tôi không muốn tiếp tục mua hàng"

        val MISINFORMATION: Pair<String, String> = "MISINFORMATION" to "Nhầm thông tin, đổi đơn hàng khác"

        val OTHERS: Pair<String, String> = "OTHERS" to "Lý do khác"

        /**
         * Returns the three reasons in declaration order as a new list on each call.
         */
        fun getAllReasons() = listOf(CUSTOMER_RECONSIDER, MISINFORMATION, OTHERS)
    }

    object Type {
        const val ORDERED = "ORDERED"
        const val PACKED = "PACKED"
        const val PICKED = "PICKED"
        const val COMPLETED = "COMPLETED"
        const val CANCELLED = "CANCELLED"
    }
}
