/*
 * Connects the cart, checkout and address screens to the preference store, data store and session
 * manager. Each use case's execute makes one store call, or two for address deletion, and a
 * matching callback turns the result into screen updates. Checkout runs in two steps:
 * PlaceOrderUseCase syncs prices, then PlaceOrderCallback either submits the order or shows a
 * price-changed dialog. Daily-quota results are written into the cart rows by applyDailyQuota
 * before the list adapter is told to redraw. The remaining functions are helpers for dialogs, text
 * spans, ripples, intents and field errors.
 */
package unnamed

import android.graphics.drawable.RippleDrawable
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.base.common.SAActivity
import com.dorvevia.sapomarket.customview.LoadingButton
import com.dorvevia.sapomarket.datasource.remote.model.cart.response.OrderDetail
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.VariantDaily
import com.dorvevia.sapomarket.domain.model.address.AddressUIM
import com.dorvevia.sapomarket.domain.model.cart.CartItemUIModel
import com.dorvevia.sapomarket.domain.model.cart.CartUIModel
import com.dorvevia.sapomarket.presenter.address_list.AddressListActivity
import com.dorvevia.sapomarket.presenter.cart.CartActivity
import com.dorvevia.sapomarket.presenter.check_out.CheckOutActivity
import com.dorvevia.sapomarket.presenter.check_out.CheckOutActivity.Companion.showCartPriceChangedDialog
import com.dorvevia.sapomarket.presenter.check_out.CheckOutActivity.Companion.submitOrder
import com.dorvevia.sapomarket.presenter.check_out.CheckOutView
import com.dorvevia.sapomarket.presenter.modify_address.EditAddressActivity
import kotlin.jvm.internal.Ref

/** The cart, loaded from the server or the local store on first use. The tag names the caller. */
class GetCartUseCase(val tag: String) : UseCase<UseCase.RequestValues, CartUIModel?>() {
    class GetCartRequest : RequestValues

    class RequestValue : RequestValues

    /**
     * The request is never read, so either request type, or null, returns the same stored cart.
     */
    override fun execute(requestValues: RequestValues?): CartUIModel? = SAApplication.getPreferenceStore().getCart()
}

/** Sets a line's quantity (REPLACE) or adds to it (ADD). */
class UpdateCartItemUseCase : UseCase<UpdateCartItemUseCase.RequestValue, Unit>() {
    open class RequestValue(val item: CartItemUIModel, val quantity: Int, val mode: ChangeMode) : RequestValues

    class UpdateCartItemRequest(item: CartItemUIModel, quantity: Int, mode: ChangeMode) : RequestValue(item, quantity, mode)

    /**
     * The mode decides whether quantity replaces or adds to the line, and every call passes true
     * as the last argument to updateItem.
     */
    override fun execute(requestValues: RequestValue) = SAApplication.getPreferenceStore()
        .updateItem(requestValues.item, requestValues.quantity, requestValues.mode, true)
}

internal typealias RemoveCartItemCallback = NoOpUnitCallback

/** The rows' daily-quota labels: sold out, or how many are left today. */
fun List<CartItemUIModel>.applyDailyQuota(quotas: List<VariantDaily>) = forEach { item ->
    val quota = quotas.firstOrNull { it.variantId == item.variantId } ?: return@forEach
    // The remaining count is the daily quota minus what was used, reading a missing used count as
    // 0. For example, quota 10 and used 7 gives 3, and a missing dailyQuota gives null.
    val left = quota.dailyQuota?.let { it - (quota.used ?: 0) }
    // A null count gives an empty label. Zero or below gives the sold-out label, so quota 5 and
    // used 6 (which gives -1) is also sold out. The count 3 gives the count label with 3.
    item.variantdaily = when {
        left == null -> ""
        left <= 0 -> "Hết hàng"
        else -> "Có sẵn $left"
    }
}

/**
 * The activity's own listVariantdaily rows are changed in place and then the whole list is
 * redrawn. Quotas are matched by variantId, so their order does not matter.
 */
fun CartActivity.loadItemVariad(quotas: List<VariantDaily>) {
    listVariantdaily.applyDailyQuota(quotas)
    mvpView.adapter.notifyDataSetChanged()
}

/**
 * The rows are held through a Ref, so onSuccess reads whatever list items.element points to when
 * the response arrives, not the one it held at construction.
 */
class CartPricingCallback(
    private val fragment: CartFragment,
    private val items: Ref.ObjectRef<List<CartItemUIModel>>
) : UseCase.ResponseCallback<List<VariantDaily>>() {
    override fun onSuccess(response: List<VariantDaily>) {
        items.element.applyDailyQuota(response)
        // When presenter or adapter is null, the labels are still written but nothing is redrawn.
        fragment.presenter?.adapter?.notifyDataSetChanged()
    }
}

/** Checks the cart's prices against the server before the order is placed. */
class PlaceOrderUseCase : UseCase<PlaceOrderUseCase.RequestValue, SyncResult>() {
    class RequestValue : RequestValues

    /**
     * The SyncResult says whether the stored prices still hold and, if not, which items were
     * removed.
     */
    override fun execute(requestValues: RequestValue) = SAApplication.getPreferenceStore().syncPrices()
}

class PlaceOrderCallback(private val activity: CheckOutActivity) : UseCase.ResponseCallback<SyncResult>() {
    override fun onSuccess(response: SyncResult) {
        // When the prices are up to date the order is submitted at once. Otherwise the removed
        // items go to the dialog and nothing is submitted here.
        if (response.upToDate) activity.submitOrder() else activity.showCartPriceChangedDialog(response.removedItems)
    }

    override fun onError(error: UseCaseError) {
        // On failure the submit spinner is hidden before the error text is shown. onSuccess hides
        // nothing itself.
        activity.view.hideSubmitLoading()
        activity.showMessage(error.message, Severity.ERROR)
    }
}

/** Places the order for the cart, delivered to the address, paid on delivery. */
class CheckoutUseCase : UseCase<CheckoutUseCase.CheckoutRequest, OrderDetail>() {
    data class CheckoutRequest(val address: AddressUIM, val note: String) : RequestValues

    /**
     * The address and note come from the request. Every call passes true to checkout.
     */
    override fun execute(requestValues: CheckoutRequest) =
        SAApplication.getPreferenceStore().checkout(requestValues.address, requestValues.note, true)
}

class CartChangedContinueListener(private val activity: CheckOutActivity) : MessageDialogFragment.ButtonClickListener {
    override fun onClick(dialog: MessageDialogFragment, view: View) {
        // The dialog is dismissed first, so it is already gone when submitOrder starts.
        dialog.dismiss()
        activity.submitOrder()
    }
}

/** Closes the success dialog; its dismiss listener then leaves checkout for the home tab. */
class BackToHomeListener(private val activity: CheckOutActivity) : MessageDialogFragment.ButtonClickListener {
    override fun onClick(dialog: MessageDialogFragment, view: View) = dialog.dismiss()
}

/**
 * Lets code outside CheckOutActivity reach the activity's view through its companion.
 */
fun CheckOutActivity.Companion.getView(activity: CheckOutActivity): CheckOutView = activity.view

/**
 * Builds and shows the shared confirm dialog. The three buttons map in order to positive,
 * secondary and negative, each with its own listener, and null arguments reach the builder
 * unchanged.
 */
fun SAActivity<*>.showMessageDialog(
    icon: Int?, title: String?, msg: CharSequence?,
    firstButton: CharSequence?, secondButton: CharSequence?, thirdButton: CharSequence?,
    okListener: MessageDialogFragment.ButtonClickListener?,
    secondListener: MessageDialogFragment.ButtonClickListener?,
    thirdListener: MessageDialogFragment.ButtonClickListener?,
    color: Int?, cancelable: Boolean,
    dismissListener: android.content.DialogInterface.OnDismissListener?, tag: String?
) = MessageDialogFragment.Builder().apply {
    layoutRes = R.layout.dialog_confirm
    iconRes = icon
    this.title = title
    message = msg
    positiveText = firstButton
    this.okListener = okListener
    secondaryText = secondButton
    secondaryListener = secondListener
    negativeText = thirdButton
    cancelListener = thirdListener
    titleColor = color
    this.cancelable = cancelable
    // One flag controls both cancel on back and cancel on a touch outside, so the two always
    // match.
    cancelOnTouchOutside = cancelable
    this.dismissListener = dismissListener
    this.tag = tag
}.build().showIn(this)

/** The applied promotion code: bold, in the given text and background colours. */
class PromotionCodeSpan(private val bold: Boolean, private val color: Int?, private val background: Int?) : CharacterStyle() {
    // Only non-null colours are applied, so a null color or background keeps the paint's current
    // value. Bold is drawn as fake bold on the existing typeface.
    override fun updateDrawState(paint: TextPaint) {
        paint.isFakeBoldText = bold
        color?.let { paint.color = it }
        background?.let { paint.bgColor = it }
    }
}

fun resetRipple(drawable: RippleDrawable) {
    // An empty state array is the drawable's default, unpressed state, which clears any pressed
    // ripple.
    drawable.state = intArrayOf()
}

/** The address the account added last, the one checkout starts with. */
class FetchAddressUseCase : UseCase<Void?, AddressUIM?>() {
    /**
     * The request is never read, so the use case can run with null.
     */
    override fun execute(requestValues: Void?) = SAApplication.getDataStore().getLatestDeliveryAddress()
}

class GetAddressListUseCase : UseCase<Void?, List<AddressUIM>>() {
    override fun execute(requestValues: Void?) = SAApplication.getDataStore().getDeliveryAddresses()
}

class AddressListCallback(private val activity: AddressListActivity) : UseCase.ResponseCallback<List<AddressUIM>>() {
    override fun onSuccess(response: List<AddressUIM>) {
        // The response is copied into a mutable list before filtering, so filterAddresses works on
        // the activity's own list.
        activity.addresses = response.toMutableList()
        activity.filterAddresses()
    }

    override fun onError(error: UseCaseError) = activity.showMessage(error.message, Severity.ERROR)
}

/** Ends the edit screen with the saved address, or shows why it was not saved. */
open class CreateAddressCallback(private val activity: EditAddressActivity) : UseCase.ResponseCallback<AddressUIM>() {
    override fun onSuccess(response: AddressUIM) {
        // Both paths hide the spinner first. Success then ends the screen with the address the
        // server returned.
        activity.view.hideSubmitLoading()
        EditAddressActivity.finishWithAddress(activity, response)
    }

    override fun onError(error: UseCaseError) {
        activity.view.hideSubmitLoading()
        activity.showMessage(error.message, Severity.ERROR)
    }
}

/**
 * An edited address gets the same success and error handling as a new one.
 */
class UpdateAddressCallback(activity: EditAddressActivity) : CreateAddressCallback(activity)

class DeleteAddressUseCase : UseCase<DeleteAddressUseCase.DeleteAddressRequestValue, Unit>() {
    data class DeleteAddressRequestValue(val address: AddressUIM) : RequestValues

    /**
     * The session manager deletes first and the local store second. If the first call throws, the
     * local copy stays.
     */
    override fun execute(requestValues: DeleteAddressRequestValue) {
        SAApplication.getSessionManager().deleteAddress(requestValues.address, true)
        SAApplication.getDataStore().removeDeliveryAddress(requestValues.address)
    }
}

class DeleteAddressCallback(private val activity: EditAddressActivity) : UseCase.ResponseCallback<Unit>() {
    /**
     * Ends the screen with a plain result, without the address that create and update return.
     */
    override fun onSuccess(response: Unit) = EditAddressActivity.finishWithResult(activity)

    override fun onError(error: UseCaseError) = activity.showMessage(error.message, Severity.ERROR)
}

/**
 * The address, which may be null, goes under the init_address extra.
 */
fun EditAddressActivity.Companion.intent(context: android.content.Context, address: AddressUIM?) =
    android.content.Intent(context, EditAddressActivity::class.java).putExtra("init_address", address)

/** Marks a field that must be filled first: red text and a short shake. */
fun TextView.highlightError(shake: Float) {
    // The red colour is not undone here. The shake moves the text by shake pixels in 50 ms and
    // back to 0 in another 50 ms.
    setTextColor(ContextCompat.getColor(context, R.color.red))
    animate().translationX(shake).setDuration(50).withEndAction { animate().translationX(0f).setDuration(50) }
}
