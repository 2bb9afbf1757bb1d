/*
 * Checks the daily-quota response against the cart before an order is placed. Each cart item is
 * matched by variantId against the remaining quota of its variant. If any item is short, a dialog
 * lists the shortfalls; otherwise the place-order use case starts. Either way, each matched item
 * then gets an availability label and the cart is shown again. On error, the submit loading state
 * is cleared and the message goes to the activity.
 */
package unnamed

import android.app.AlertDialog
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.VariantDaily
import com.dorvevia.sapomarket.presenter.check_out.CheckOutActivity

internal class CheckOutCallback( val activity: CheckOutActivity ) : UseCase.ResponseCallback<List<VariantDaily>>() {
    override fun onSuccess(responseValue: List<VariantDaily>) {
        val quotas = responseValue
        val list = activity.cart?.cartItemUIModels
        // A null cart or null item list skips everything: no dialog, no order and no redisplay.
        if (list != null) {
            // Adds one line for each matched item whose quota is used up or below the requested
            // quantity. For example, dailyQuota 10, used 7 and quantity 5 give remaining 3, which
            // produces a shortfall line. If several quotas share a variantId, the item is reported
            // once per match.
            val variantStr = if (quotas.size > 0) {
                var st = ""
                for(item in list){
                    for(quota in quotas){
                        if(item.variantId == quota.variantId){
                            if(quota.dailyQuota != null){
                                // used must be non-null whenever dailyQuota is set, or the
                                // force-unwrap throws NullPointerException.
                                val remaining = quota.dailyQuota!! - quota.used!!
                                if (remaining <= 0) {
                                    st += "- Sản phẩm *" + item.name + "* hết hàng" + "\n"
                                } else {
                                    if (remaining < item.quantity) {
                                        st += "- Sản phẩm *" + item.name + "* không đủ hàng, có sẵn " + remaining + " sản phẩm" + "\n"
                                    }
                                }
                            } else {
                                item.variantdaily = ""
                            }
                        }
                    }
                }
                st
            }else{
                ""
            }
            // Trimming drops the trailing newline. An empty string means no shortfall, so the
            // order proceeds.
            val str = variantStr.trim()
            if (!str.equals("")) {
                val builder = AlertDialog.Builder(activity)
                    .setTitle("Đặt hàng không thành công")
                    .setMessage(str)
                    .setPositiveButton("Quay lại", { dialog, which -> })
                builder.show()
                // Only the dialog path clears the submit loading here. The other branch passes the
                // activity on to PlaceOrderCallback.
                activity.view.hideSubmitLoading()
            } else {
                activity.useCaseExecutor.execute(PlaceOrderUseCase(), PlaceOrderUseCase.RequestValue(), PlaceOrderCallback(activity))
            }
            // Runs after both branches, so labels are refreshed even while the order is being
            // placed. When remaining is zero or less, the item gets a fixed label; otherwise the
            // label shows the count, for example 10 - 7 = 3.
            if (quotas.size > 0) {
                for(item in list){
                    for(quota in quotas){
                        if(item.variantId == quota.variantId){
                            if(quota.dailyQuota != null){
                                val remaining = quota.dailyQuota!! - quota.used!!
                                if (remaining <= 0) {
                                    item.variantdaily = "Hết hàng"
                                } else {
                                    item.variantdaily = "Có sẵn " + (quota.dailyQuota!! - quota.used!!)
                                }
                            } else{
                                item.variantdaily = ""
                            }
                        }
                    }
                }
            }
            activity.view.showCartItems(list, false)
        }


    }

    override fun onError(e: UseCaseError) {
        activity.view.hideSubmitLoading()
        e.printStackTrace()
        activity.showError(e.message)
    }
}
