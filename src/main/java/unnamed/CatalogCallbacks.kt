/*
 * Callbacks and listeners that push use case results into screens. Each one holds its activity or
 * view: on success it writes the result into that screen's fields and views, and on error it shows
 * a message or a dialog. GetVariantCallback chains a second use case after the first, and
 * GetCategoryCallback hands off to the activity's product loading, so together they fix the order
 * in which a screen's data arrives. Extension functions at the end add intent builders and an
 * accessor to the screens' companions.
 */
package unnamed

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.Animation
import androidx.recyclerview.widget.RecyclerView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant
import com.dorvevia.sapomarket.datasource.remote.model.promotion.AvailabilityPromotion
import com.dorvevia.sapomarket.datasource.remote.model.promotion.DeliveryAddress
import com.dorvevia.sapomarket.datasource.remote.model.promotion.Promotion
import com.dorvevia.sapomarket.domain.model.CategoryUIM
import com.dorvevia.sapomarket.domain.model.variant.VariantUIM
import com.dorvevia.sapomarket.presenter.category.CategoryActivity
import com.dorvevia.sapomarket.presenter.main.MainActivity
import com.dorvevia.sapomarket.presenter.promotion.ListPromotionView
import com.dorvevia.sapomarket.presenter.promotion_activity.PromotionActivity
import com.dorvevia.sapomarket.presenter.promotion_detail.PromotionDetailActivity
import com.dorvevia.sapomarket.presenter.variant_detail.VariantDetailActivity
import com.google.android.material.tabs.TabLayout

/** Shows the variant, then loads its product and brand to show its attributes. */
class GetVariantCallback(private val activity: VariantDetailActivity) : UseCase.ResponseCallback<Any>() {
    override fun onSuccess(response: Any) {
        // The response is untyped, so anything other than a Variant throws ClassCastException
        // here.
        val variant = response as Variant
        // The variant is shown before the second fetch, so its details and images appear before
        // the attributes are ready.
        activity.view.bindVariant(variant)
        activity.showImages(variant.images)
        // The attribute lookup runs through the activity's own executor, and its VariantUIM is
        // kept on the activity as well as shown.
        activity.useCaseExecutor.execute(FetchVariantUseCase(), FetchVariantUseCase.RV(variant),
            object : UseCase.ResponseCallback<Any>() {
                override fun onSuccess(response: Any) {
                    val variantUIM = response as VariantUIM
                    activity.variantUIM = variantUIM
                    activity.view.setVariantAttrs(variantUIM.attrs)
                }
            })
    }

    /**
     * Any failure of the first load, whatever its cause, shows the not-exist dialog.
     */
    override fun onError(error: UseCaseError) = VariantDetailActivity.showVariantNotExistDialog(activity)
}

/** Shows a category's children, then its products. */
class GetCategoryCallback(private val categoryId: Long, private val activity: CategoryActivity) :
    UseCase.ResponseCallback<List<CategoryUIM>>() {
    override fun onSuccess(response: List<CategoryUIM>) {
        // Stale answers are dropped. For example, a result for category 12 that arrives after the
        // screen has moved to category 15 returns here without touching the views.
        if (activity.currentCategory?.id != categoryId) return
        activity.categories = response
        // The children and their ids are stored before loadVariants runs last, so the product load
        // sees the new values.
        activity.childCategoryIds = response.map { it.id }
        activity.view.categoryAdapter.items = ArrayList<Any?>(response)
        activity.view.categoryAdapter.notifyDataSetChanged()
        // The child strip is hidden when the category has no children.
        activity.view.findViewById<RecyclerView>(R.id.rcvChildCategory).visibility =
            if (response.isEmpty()) View.GONE else View.VISIBLE
        activity.loadVariants()
    }

    override fun onError(error: UseCaseError) = activity.showError(error.message)
}

/** The open orders count: a dot on the notifications tab while there are any. */
class OrderListCallback(private val activity: MainActivity) : UseCase.ResponseCallback<Int>() {
    override fun onSuccess(response: Int) {
        // The lookup assumes the notifications tab is at index 2 and has a custom view containing
        // ivDot. If either is missing the chain yields null and nothing changes.
        val dot = activity.mvpView.findViewById<TabLayout>(R.id.tabLayoutMain).getTabAt(2)
            ?.customView?.findViewById<View>(R.id.ivDot)
        // For example, 3 open orders shows the dot, while 0 or any negative count hides it.
        if (response > 0) dot?.show() else dot?.hide()
    }
}

/** The promotion list opens once the programs' availability is known. */
class DeliveryAddressCallback(private val activity: PromotionActivity) :
    UseCase.ResponseCallback<List<AvailabilityPromotion>>() {
    /**
     * The list itself is ignored here, because GetDeliveryAddressUseCase has already stored it in
     * the shared PromotionSelection.
     */
    override fun onSuccess(response: List<AvailabilityPromotion>) = PromotionActivity.showPromotionFragment(activity)

    override fun onError(error: UseCaseError) = activity.showError(error.message)
}

/** The list's apply button: choose or drop the promotion. */
class PromotionApplyHandler(private val view: ListPromotionView) : (Promotion, Boolean) -> Unit {
    /**
     * Passes the promotion and its checked state on to the view's static selectPromotion.
     */
    override fun invoke(promotion: Promotion, isCheck: Boolean) = ListPromotionView.selectPromotion(view, promotion, isCheck)
}

/** Closes a screen whose item no longer exists. */
class VariantNotExistListener(private val activity: VariantDetailActivity) : MessageDialogFragment.ButtonClickListener {
    override fun onClick(dialog: MessageDialogFragment, view: View) {
        // The dialog is dismissed before the screen finishes.
        dialog.dismiss()
        activity.finish()
    }
}

/**
 * Does the same for the promotion detail screen: dismiss the dialog, then close the screen.
 */
class PromotionNotExistOkListener(private val activity: PromotionDetailActivity) : MessageDialogFragment.ButtonClickListener {
    override fun onClick(dialog: MessageDialogFragment, view: View) {
        dialog.dismiss()
        activity.finish()
    }
}

/** After the cart dot's jump, it drops back into place. */
class TranslateEndListener(private val view: View, private val distance: Float, private val duration: Long) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        // The animation starts at -distance and returns to 0 over duration milliseconds, so
        // distance has to match how far the jump raised the view.
        ObjectAnimator.ofFloat(view, "translationY", -distance, 0f).setDuration(duration).start()
    }
}

/** The same message dialog, under the name the variant screen uses. */
object ConfirmDialog {
    /**
     * The capitalised function lets ConfirmDialog.Builder() read like a nested-class constructor
     * call.
     */
    fun Builder() = MessageDialogFragment.Builder()
}

/**
 * Returns the activity's view object under the name getPresenter.
 */
fun VariantDetailActivity.Companion.getPresenter(activity: VariantDetailActivity) = activity.view

/**
 * The extra's key and Long type have to match where the activity reads the id.
 */
fun CategoryActivity.Companion.getIntent(context: Context, categoryId: Long): Intent =
    Intent(context, CategoryActivity::class.java).putExtra("category_id", categoryId)

/**
 * The promotion may be null. The delivery address is always put into the intent.
 */
fun PromotionActivity.Companion.intent(context: Context, promotion: Promotion?, deliveryAddress: DeliveryAddress): Intent =
    Intent(context, PromotionActivity::class.java)
        .putExtra("promotion", promotion)
        .putExtra("delivery_address", deliveryAddress)
