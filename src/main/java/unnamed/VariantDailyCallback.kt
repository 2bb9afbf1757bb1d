/*
 * Shows the remaining daily quota of a product variant on the detail screen, using only the first
 * VariantDaily in the returned list.
 */
package unnamed

import androidx.appcompat.widget.AppCompatTextView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.VariantDaily
import com.dorvevia.sapomarket.presenter.variant_detail.VariantDetailActivity

class VariantDailyCallback (val activity: VariantDetailActivity) : UseCase.ResponseCallback<Any>(){
    override fun onSuccess(result: Any) {
        val view = result as List<*>

        val presenter = VariantDetailActivity.getPresenter(activity)
        if (view.size > 0) {
            if ((view[0] as VariantDaily).dailyQuota != null) {
                // The remaining amount is the quota minus the used count. A quota of 10 with 10
                // used shows the sold-out text, while 10 with 3 used shows 7 available. A null
                // quota clears the text, and an empty list leaves it unchanged.
                presenter.findViewById<AppCompatTextView>(R.id.tvVariantDaily).text = if ((view[0] as VariantDaily).dailyQuota!! - (view[0] as VariantDaily).used <= 0) "|   Hết hàng" else {
                    "|   Có sẵn: ${(view[0] as VariantDaily).dailyQuota!! - (view[0] as VariantDaily).used}"
                }
            }
            else presenter.findViewById<AppCompatTextView>(R.id.tvVariantDaily).text = ""
        }
    }

    override  fun onError(e: UseCaseError) {
        e.printStackTrace()
    }

}
