/*
 * Function object returning its OrderDetail argument itself, unchanged.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.cart.response.OrderDetail

object OrderDetailIdentity : (OrderDetail) -> OrderDetail {
    override fun invoke(c: OrderDetail): OrderDetail = c
}
