/*
 * Wraps a promotion list view as a one-argument function that passes each promotion it receives,
 * together with that view, to ListPromotionView.clickPromotion.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.promotion.Promotion
import com.dorvevia.sapomarket.presenter.promotion.ListPromotionView

class PromotionClickHandler(val view: ListPromotionView) : Function1<Promotion, Unit> {

    override fun invoke(promotion: Promotion) {
        ListPromotionView.clickPromotion(view, promotion)
    }

}
