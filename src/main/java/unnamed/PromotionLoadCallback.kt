/*
 * On success, stores the promotion on the activity and in its intent, then binds it to the view
 * with a flag that tells whether its id matches the store's current promotion. On failure, a
 * RequestException cause shows a dialog and any other error shows a message.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.promotion.Promotion
import com.dorvevia.sapomarket.presenter.promotion_detail.PromotionDetailActivity

class PromotionLoadCallback(private val activity: PromotionDetailActivity) : UseCase.ResponseCallback<Promotion>() {
    override fun onSuccess(responseValue: Promotion) {
        activity.promotion = responseValue
        activity.intent.putExtra("code", responseValue)
        val promotion = activity.promotion
        if (promotion != null) {
            val detailView = activity.view
            val id = promotion.id
            // The shared PromotionStore is created on first use, so its currentPromotion may still
            // be null here.
            if (PromotionStore.instance == null) {
                PromotionStore.instance = PromotionStore()
            }
            val store = PromotionStore.instance!!
            val current = store.currentPromotion
            detailView.bindPromotion(promotion, id == current?.id)
        }
    }
    override fun onError(e: UseCaseError) {
        if (e.cause is RequestException) {
            PromotionDetailActivity.showErrorDialog(activity)
        } else {
            activity.showMessage(e.message, MessageType.ERROR)
        }
    }
}
