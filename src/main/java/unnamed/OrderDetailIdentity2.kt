/*
 * Identity function object: returns the same OrderDetail it receives.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.cart.response.OrderDetail

object OrderDetailIdentity2: (OrderDetail) -> OrderDetail {
    override fun invoke(it: OrderDetail): OrderDetail {
        return it
    }
}
