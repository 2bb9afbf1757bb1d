/*
 * Routes a use case result to CartActivity: success is cast to a VariantDaily list for
 * loadItemVariad, and an error is printed and its message shown.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.product_variant.VariantDaily
import com.dorvevia.sapomarket.presenter.cart.CartActivity

class CartLoadCallback(val activity: CartActivity) : UseCase.ResponseCallback<Any>() {
    public override fun onSuccess(`object`: Any) {
        val data = `object` as List<VariantDaily>
        activity.loadItemVariad(data)
    }

    public override fun onError(error: UseCaseError) {
        error.printStackTrace()
        activity.showError(error.message)
    }
}
