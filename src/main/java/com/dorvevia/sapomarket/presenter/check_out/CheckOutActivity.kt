/*
 * Runs a checkout screen that shows the cart lines, the delivery address, the chosen promotion and
 * the totals, and turns CheckOutView commands into use case runs and child activities. Cart
 * changes arrive through onCartChanged, are moved to the UI thread and handled by updateCart,
 * which recomputes the subtotal, writes it to both sum labels and stores it in the shared
 * PromotionSelection instance. That instance is created in onCreate and read again when a
 * promotion result returns, when lines or addresses change, and at submit time. Submitting needs a
 * loaded cart and an address, and the stored discount must not exceed the stored total.
 */
package com.dorvevia.sapomarket.presenter.check_out

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.RippleDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.base.common.SAActivity
import com.dorvevia.sapomarket.customview.LoadingButton
import com.dorvevia.sapomarket.datasource.remote.model.promotion.DeliveryAddress
import com.dorvevia.sapomarket.datasource.remote.model.promotion.Promotion
import com.dorvevia.sapomarket.domain.model.address.AddressUIM
import com.dorvevia.sapomarket.domain.model.cart.CartItemUIModel
import com.dorvevia.sapomarket.domain.model.cart.CartUIModel
import com.dorvevia.sapomarket.presenter.address_list.AddressListActivity
import com.dorvevia.sapomarket.presenter.modify_address.EditAddressActivity
import com.dorvevia.sapomarket.presenter.promotion_activity.PromotionActivity
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import unnamed.ContentLayout
import unnamed.CartChangedContinueListener
import unnamed.CartListener
import unnamed.CartManager.CartAction
import unnamed.CheckOutCallback
import unnamed.CheckOutConfirmListener
import unnamed.CheckOutResultCallback
import unnamed.CheckoutUseCase
import unnamed.Command
import unnamed.EmptyCallback2
import unnamed.FetchAddressUseCase
import unnamed.MessageDialogFragment
import unnamed.BackCommand
import unnamed.PromotionCodeSpan
import unnamed.PromotionSelection
import unnamed.RemoveCartItemUseCase
import unnamed.Severity
import unnamed.SubmitCartUseCase
import unnamed.UseCase
import unnamed.UseCaseError
import unnamed.VariantIdMapper
import unnamed.hide
import unnamed.intent
import unnamed.resetRipple
import unnamed.show
import unnamed.toPrice

/**
 * Listens for cart changes as a CartListener; registration with the preference store in initStates
 * and removal in onDestroy bracket the time it can receive them.
 */
@ContentLayout(layoutId = R.layout.activity_checkout)
class CheckOutActivity : SAActivity<CheckOutView>(),
    CartListener {

    /**
     * Last cart received through updateCart; stays null until the first change arrives, and while
     * null, SubmitCartCmd does nothing.
     */
    var cart : CartUIModel? = null
    /**
     * Delivery address from FetchAddressUseCase or from an address screen result; null means no
     * address, which blocks submission and sends zero ids to the promotion screen.
     */
    var address : AddressUIM? = null
    /**
     * Promotion currently applied; handed to PromotionActivity so it can show the current choice,
     * and cleared by resetPromotion.
     */
    var promotion: Promotion? = null
    /**
     * Captured from the last SubmitCartCmd and later sent by submitOrder.
     */
    var note: String = ""
    companion object {
        /**
         * Extension in the companion so callbacks holding the activity can run it. Example: lines
         * of 200,000 x 2 and 150,000 x 1 give a subtotal of 550,000, which reaches the 500,000
         * minimum and enables the submit button.
         */
        fun CheckOutActivity.updateCart(
            cart: CartUIModel,
            type: CartAction
        ) {
            this.cart = cart
            val cartItems = cart.cartItemUIModels
            // The second argument is true only for the INIT action.
            this.view.showCartItems(
                cartItems,
                type == CartAction.INIT
            )
            var cartPrice = 0.0
            cartItems.forEach {
                cartPrice += (it.price * it.quantity.toDouble())
            }

            val txttvCartSum = view.findViewById<AppCompatTextView>(R.id.tvCartSum)
            // The subtotal is formatted with Vietnamese digit grouping, the currency suffix is
            // appended, and the whole string is trimmed.
            txttvCartSum.text = ("${(NumberFormat.getInstance(Locale("vi", "VN")) as DecimalFormat)
                .format(cartPrice)}\u0111").trim()

            // After every cart update the last sum shows the plain subtotal; only the promotion
            // result path in onActivityResult writes a discounted value here.
            val tvLastSum = view.findViewById<AppCompatTextView>(R.id.tvLastSum)
            tvLastSum.text = ("${(NumberFormat.getInstance(Locale("vi", "VN")) as DecimalFormat)
                .format(cartPrice)}\u0111").trim()

            val promotionSelection = PromotionSelection.getInstance()
            // Stores the subtotal as the total that SubmitCartCmd later compares the discount
            // against.
            promotionSelection.setTotal(cartPrice)

            // Submitting requires a cart value of at least 500,000
            val checkOutActivity = this.view.context as CheckOutActivity
            val cartValid : Boolean = if (checkOutActivity.cart != null) {
                checkOutActivity.cart!!.cartItemUIModels.sumByDouble { it.price*it.quantity.toDouble() } >= 500000
            } else {
                false
            }

            val btnSubmit = view.findViewById<LoadingButton>(R.id.btnSubmit)
            btnSubmit.isEnabled = cartValid
        }

        /**
         * Requires address to be non-null, or the !! throws before the use case starts; it sends
         * the note saved by the last SubmitCartCmd and passes the outcome to
         * CheckOutResultCallback.
         */
        fun CheckOutActivity.submitOrder(){
            useCaseExecutor.execute(
                CheckoutUseCase(),
                CheckoutUseCase.CheckoutRequest(
                    address = address!!,
                    note = note
                ),
                CheckOutResultCallback(this)
            )
        }

        /**
         * The continue button goes to CartChangedContinueListener and the return button to
         * CheckOutConfirmListener, both bound to this activity.
         */
        fun CheckOutActivity.showCartPriceChangedDialog(pricedChangedItems: List<*>){
            MessageDialogFragment.Builder().apply {
                tag = "confirm_cart_price_changed"
                layoutId = R.layout.dialog_confirm
                title = getString(R.string.title_cart_changed)
                hasInputMode = false
                message =
                    getString(R.string.confirm_msg_cart_changed)
                positiveText = getString(R.string.str_continue)
                negativeText = getString(R.string.str_return)
                okCommandListener = CartChangedContinueListener(this@showCartPriceChangedDialog)
                cancelClickListener = CheckOutConfirmListener(this@showCartPriceChangedDialog)
                titleColor = R.color.orange
                okColor = R.color.blue
            }.build()
                .showIn(this@showCartPriceChangedDialog)
        }

        /**
         * JvmStatic makes this a static method on the class so Java callers can pass it as a plain
         * dialog handler.
         */
        @JvmStatic
        fun dismissDialog(dialogInterface: DialogInterface, id: Int) {
            dialogInterface.dismiss()
        }
    }

    /**
     * Puts the promotion area back to its unselected state and copies the subtotal text into the
     * last sum. It does not clear PromotionSelection, so callers clear that themselves first.
     */
    private fun resetPromotion() {
        this.promotion = null
        view.findViewById<AppCompatTextView>(R.id.tvSelectPromotion).show()
        view.findViewById<AppCompatTextView>(R.id.tvPromotionMoney).text = ""
        view.findViewById<AppCompatTextView>(R.id.tvSelectPromotion)
            .setText(R.string.select_promotion)
        view.findViewById<AppCompatTextView>(R.id.tvLastSum).text =
            view.findViewById<AppCompatTextView>(R.id.tvCartSum).text
    }

    /**
     * Hides the address block and create button and shows the spinner while the lookup runs; both
     * callbacks hide the spinner again.
     */
    private fun fetchAddress(){
        view.findViewById<View>(R.id.viewAddressInfo).hide()
        view.findViewById<AppCompatTextView>(R.id.btnCreateAddress).hide()
        view.findViewById<ProgressBar>(R.id.pbAddress).show()
        useCaseExecutor.execute(
            FetchAddressUseCase(),
            null,
            object : UseCase.UseCaseCallback<AddressUIM?> {
                override fun onSuccess(response: AddressUIM?) {
                    view.findViewById<ProgressBar>(R.id.pbAddress).hide()
                    // A null response clears any address held before, so the view shows the
                    // no-address state.
                    address = response
                    view.showAddress(address)

                }

                override fun onError(e: UseCaseError) {
                    view.findViewById<ProgressBar>(R.id.pbAddress).hide()
                    // On failure the previous address, if any, is shown again before the error
                    // message.
                    view.showAddress(address)
                    showError(e.message)
                }
            }
        )
    }
    override fun onCartChanged(
        type: CartAction,
        cart: CartUIModel,
        changedItem: CartItemUIModel?,
        silent: Boolean
    ) {
        // updateCart touches views, so a change posted from another thread is moved to the UI
        // thread.
        runOnUiThread {
            updateCart(cart, type)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A new address from either address screen arrives only with RESULT_OK and data; other
        // results fall to the else branch.
        if(resultCode == Activity.RESULT_OK && data != null){
            when(requestCode){
                // 13: address created, 15: address picked from the list
                13, 15 -> {
                    // The extra may be missing, which leaves address null.
                    address = data.getParcelableExtra("result_address")
                    val promotionSelection = PromotionSelection.getInstance()
                    // The promotion is cleared because the promotion screen receives the delivery
                    // address, so a choice made for the old address no longer applies.
                    promotionSelection.setPromotion(null)
                    resetPromotion()
                    view.showAddress(address)
                }
            }

        } else {
            // Result code 3 reloads the address whatever the request was, and is checked before
            // the promotion request.
            if(resultCode == 3) {
                fetchAddress()
            }else if(requestCode == 21) {
                // The chosen promotion is read from the shared PromotionSelection instead of the
                // result Intent; a null choice goes to resetPromotion.
                val selectedPromotion = PromotionSelection.getInstance().promotion
                if(selectedPromotion != null){
                    cart?.let {
                        val promotionId = selectedPromotion.id
                        // first throws if no available promotion has a matching programId and
                        // matched set, so the promotion screen must leave one there.
                        val availablePromotion = PromotionSelection
                            .getInstance()
                            .availablePromotions.first {
                            it.programId == promotionId && it.matched
                        }
                        val reward = availablePromotion.reward
                        if (reward != null) {
                            this.promotion = selectedPromotion
                            // DISCOUNT_AMOUNT uses the reward value directly; any other type
                            // treats the value as a percentage, with a null value counting as
                            // zero.
                            var discount = if(reward.type == "DISCOUNT_AMOUNT") {
                                reward.value
                            } else {
                                // Percentage reward applied to the cart subtotal
                                val cartSum = it.cartItemUIModels.sumByDouble {
                                    cartItem ->
                                    cartItem.price * cartItem.quantity.toDouble()
                                }
                                cartSum * (reward.value ?: 0.0) / 100
                            }
                            // The discount is rounded to a whole amount, then the maximum cap below
                            // is applied and the result stored. For example, 10% of 1,234,567 is
                            // 123,456.7, which rounds to 123,457.
                            discount = Math.round(discount ?: 0.0).toDouble()
                            // Example: with a cap of 100,000 the rounded 123,457 drops to 100,000,
                            // and a 1,234,567 cart then shows a last sum of 1,134,567.
                            val maxDiscountMoney = selectedPromotion.discountMaximumAmount
                            if(maxDiscountMoney != null){
                                discount = kotlin.math.min(
                                    maxDiscountMoney.toDouble(),
                                    discount
                                )
                            }
                            PromotionSelection.getInstance().setDiscount(discount)
                            val promoCode = selectedPromotion.code!!
                            // The final sum is clamped at zero so a discount bigger than the cart
                            // never shows a negative total.
                            val last = Math.max(
                                it.cartItemUIModels.sumByDouble { cartItem ->
                                    cartItem.price * cartItem.quantity.toDouble()
                                } - discount,
                                0.0
                            )
                            // The span covers the whole promotion code, from index 0 to its
                            // length.
                            val span = SpannableString(promoCode).apply {
                                setSpan(
                                    PromotionCodeSpan(true, null, null),
                                    0,
                                    length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                            view.findViewById<TextView>(
                                R.id.tvSelectPromotion
                            ).text = span
                            // The discount is shown as a negative price.
                            view.findViewById<AppCompatTextView>(
                                R.id.tvPromotionMoney
                            ).text =(discount * (-1)).toPrice()
                            view.findViewById<TextView>(R.id.tvLastSum).text = ("${(NumberFormat.getInstance(Locale("vi", "VN")) as DecimalFormat).format(last)}\u0111").trim()
                            // From here the stored total is the discounted sum, replacing the
                            // subtotal set by updateCart until the next cart change.
                            PromotionSelection.getInstance().setTotal(last.toDouble())
                        }
                    }
                }else{
                    resetPromotion()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The selection is created before super.onCreate, so every later getInstance() in this
        // activity finds an instance.
        PromotionSelection.setInstance()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Undoes the registration made in initStates.
        super.onDestroy()
        SAApplication
            .getPreferenceStore()
            .unregister(this)
    }

    override fun onCommand(command: Command) {
        when(command){
            is CheckOutView.CreateAddressCmd -> {
                // Opens the address editor with no address, so it starts blank.
                startActivityForResult(
                    EditAddressActivity.intent(this,
                        null
                    ),
                    13)
            }
            is CheckOutView.SwitchAddressCmd -> {
                // Passes the current address, which may be null, to the list screen.
                val model = address
                // type 2: list opened from checkout
                startActivityForResult(
                    AddressListActivity.intent(this, 2, model),
                    15)
            }
            is CheckOutView.DeleteCartLineCmd -> {
                val itemToDelete = command.cartItemUIModel
                // The removal runs with EmptyCallback2, so this branch gets no success or error
                // result back.
                useCaseExecutor.execute(
                    RemoveCartItemUseCase(),
                    RemoveCartItemUseCase.RemoveCartItemRequest(itemToDelete),
                    EmptyCallback2()
                )

                val promotionSelection = PromotionSelection.getInstance()
                // The promotion is dropped at once because the cart total it was computed from is
                // changing.
                promotionSelection.setPromotion(null)
                resetPromotion()
            }
            is CheckOutView.OpenTermsCmd -> {
                val openLinkIntent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://store.example/policy")
                    )
                startActivity(openLinkIntent)
            }
            is CheckOutView.ApplyVoucherCmd -> {
                val openLinkIntent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://store.example/terms-of-use")
                    )
                startActivity(openLinkIntent)
            }
            is CheckOutView.ViewProductCmd -> {
                // Returns result code 2 to the caller before closing.
                setResult(2)
                finish()
            }
            is BackCommand -> {
                onBackPressed()
            }

            is CheckOutView.SelectPromotionCmd -> {
                // provinceId must be non-null when an address exists, or the !! conversion throws
                // before the screen opens.
                if(address != null){
                    val selectedAddress = address
                    val deliveryAddress = DeliveryAddress(
                        cityId = selectedAddress!!.provinceId!!.toLong(),
                        countryId = 193,
                        districtId = selectedAddress.districtId,
                        wardId = selectedAddress.wardId
                    )

                    val promotionIntent = PromotionActivity.intent(
                        context = this,
                        promotion = promotion,
                        deliveryAddress = deliveryAddress
                    )
                    startActivityForResult(promotionIntent,
                        21)
                }else{
                    // Without an address, every id sent to the promotion screen is zero.
                    val deliveryAddress = DeliveryAddress(
                        cityId = 0,
                        countryId = 0,
                        districtId = 0,
                        wardId = 0
                    )
                    val promotionIntent = PromotionActivity.intent(
                        context = this,
                        promotion = this.promotion,
                        deliveryAddress = deliveryAddress
                    )
                    startActivityForResult(promotionIntent,
                        21)
                }
            }
            is CheckOutView.SubmitCartCmd -> {
                note = command.note
                // With no cart loaded the command only saves the note.
                cart?.let { cart ->
                    if (address == null) {
                        findViewById<AppCompatTextView>(R.id.tvEmptyAddress).show()
                        // The scroll only happens when the address block sits above the current
                        // scroll position, so a block already below it is left as it is.
                        if (view.findViewById<ConstraintLayout>(R.id.viewAddress).y.toInt() < view.findViewById<NestedScrollView>(
                                R.id.nestedScrollView
                            )
                                .scrollY
                        ) {
                            view.findViewById<NestedScrollView>(R.id.nestedScrollView)
                                .scrollTo(
                                    0,
                                    view.findViewById<ConstraintLayout>(R.id.viewAddress).y.toInt()
                                )
                        }
                        // The address block's ripple is forced into the pressed state to draw the
                        // eye, then reset after 200 ms on the main looper.
                        val btnBkgrdr =
                            view.findViewById<ConstraintLayout>(R.id.viewAddress).background
                        if (btnBkgrdr is RippleDrawable) {
                            btnBkgrdr.apply {
                                this.setHotspot(0f, 0f)
                                setState(intArrayOf(
                                    android.R.attr.state_pressed,
                                    android.R.attr.state_enabled
                                ))
                                setVisible(true, true)
                                Looper.getMainLooper().let {
                                    Handler(it)
                                        .postDelayed({ resetRipple(btnBkgrdr) }, 200)
                                }
                            }
                        }
                    } else {
                        val promotionSelection = PromotionSelection.getInstance()
                        // Both values must have been set on PromotionSelection, or these !! checks
                        // throw; updateCart sets the total, and the discount is set only when a
                        // promotion result is applied.
                        val discount = promotionSelection.getDiscount()!!

                        val total = promotionSelection.getTotal()!!
                        // A discount above the stored total blocks submission and shows an error
                        // message.
                        if(discount > total){
                            showMessage("Chi\u1ebft kh\u1ea5u \u0111\u01a1n h\u00e0ng kh\u00f4ng \u0111\u01b0\u1ee3c v\u01b0\u1ee3t qu\u00e1 t\u1ed5ng ti\u1ec1n h\u00e0ng!", Severity.ERROR)
                        }else{
                            view.findViewById<LoadingButton>(R.id.btnSubmit)
                                .startLoading()
                            // The line ids are joined with commas through VariantIdMapper, and the
                            // submit button keeps its loading state while CheckOutCallback waits
                            // for the result.
                            val itemIds = cart.cartItemUIModels.joinToString(",", transform = VariantIdMapper)
                            useCaseExecutor.execute(
                                SubmitCartUseCase(),
                                SubmitCartUseCase.SubmitCartRequest(itemIds),
                                CheckOutCallback(this)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers for preference changes and starts the first address load; onDestroy removes the
     * registration.
     */
    override fun initStates() {
        SAApplication.getPreferenceStore().register(this)
        fetchAddress()
    }
}
