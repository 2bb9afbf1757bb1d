package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.promotion.AvailabilityPromotion
import com.dorvevia.sapomarket.datasource.remote.model.promotion.Promotion

/**
 * The promotion chosen at checkout, its discount, the order total, and which programs apply to the
 * cart and delivery address. One shared instance; checkout starts a fresh one.
 */
class PromotionSelection {
    @set:JvmName("assignPromotion")
    var promotion: Promotion? = null
    val selectedPromotion get() = promotion
    val currentPromotion get() = promotion

    @get:JvmName("discountValue")
    @set:JvmName("assignDiscount")
    var discount: Double? = 0.0

    @get:JvmName("totalValue")
    @set:JvmName("assignTotal")
    var total: Double? = 0.0

    /** The discount, after the program's cap. */
    val amount get() = discount

    var availablePromotions: List<AvailabilityPromotion> = emptyList()
    val availabilities get() = availablePromotions
    val ids get() = availablePromotions.map { it.programId }
    val availabilityPromotion get() = availablePromotions.firstOrNull { it.programId == promotion?.id }

    fun select(promotion: Promotion?) {
        this.promotion = promotion
    }

    fun setPromotion(promotion: Promotion?) = select(promotion)
    fun getDiscount() = discount
    fun setDiscount(discount: Double?) {
        this.discount = discount
    }

    fun getTotal() = total
    fun setTotal(total: Double?) {
        this.total = total
    }

    companion object {
        @get:JvmName("currentInstance")
        @set:JvmName("assignInstance")
        var instance: PromotionSelection? = null

        fun getInstance(): PromotionSelection = instance ?: PromotionSelection().also { instance = it }
        fun get() = getInstance()
        fun setInstance() {
            instance = PromotionSelection()
        }
    }
}

typealias PromotionHolder = PromotionSelection
typealias PromotionStore = PromotionSelection

/** Available promotions first, then by id. */
class PromotionTransformer : Comparator<Promotion> {
    override fun compare(a: Promotion, b: Promotion) =
        compareBy<Promotion>({ !it.available }, { it.id ?: 0L }).compare(a, b)
}
