/*
 * Cart screen controller. It loads the cart through GetCartUseCase, requests pricing for all its
 * variant ids and shows the total. Cart changes delivered through onCartChanged redraw the list on
 * the UI thread. handleCommand routes view commands to navigation, deletion, quantity updates or
 * checkout. On each resume the activity registers itself with the preference store and reloads the
 * cart, and it unregisters in onPause and onDestroy. The companion helpers take the activity as a
 * parameter so that ConfirmDeleteListener can trigger an update from outside.
 */
package com.dorvevia.sapomarket.presenter.cart

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.base.common.SAActivity
import com.dorvevia.sapomarket.domain.model.cart.CartItemUIModel
import com.dorvevia.sapomarket.domain.model.cart.CartUIModel
import com.dorvevia.sapomarket.presenter.check_out.CheckOutActivity
import com.dorvevia.sapomarket.presenter.login.LoginActivity
import com.dorvevia.sapomarket.presenter.product_feature.ProductFeatureActivity
import com.dorvevia.sapomarket.presenter.variant_detail.VariantDetailActivity
import com.facebook.shimmer.ShimmerFrameLayout
import unnamed.CartListener
import unnamed.CartLoadCallback
import unnamed.CartManager
import unnamed.ChangeMode
import unnamed.Command
import unnamed.ContentLayout
import unnamed.GetCartUseCase
import unnamed.CartPricingUseCase
import unnamed.MessageDialogFragment
import unnamed.BackCommand
import unnamed.ProductListType
import unnamed.RemoveCartItemUseCase
import unnamed.ResultHolder
import unnamed.Severity
import unnamed.UpdateCartItemUseCase
import unnamed.UseCase
import unnamed.UseCaseError
import unnamed.ViewUtils
import unnamed.ViewVariantDetailCmd

@ContentLayout(R.layout.activity_cart)
class CartActivity : SAActivity<CartActivityView>(), CartListener {
    override fun reloadData() {
        loadCart()
    }

    private fun updateCartItem(model: CartItemUIModel) {
        // The item's current quantity is sent in REPLACE mode, and the callback is empty, so no
        // result is handled here.
        useCaseExecutor.execute(UpdateCartItemUseCase(), UpdateCartItemUseCase.UpdateCartItemRequest(model, model.quantity, ChangeMode.REPLACE), object : UseCase.ResponseCallback<Unit>() {
        })
    }

    private fun loadCart() {
        // the shimmer placeholder is shown only while the cart list is still empty
        if (mvpView.adapter?.itemCount == 0) {
            mvpView.findViewById<ShimmerFrameLayout>(R.id.shimmerCart).startShimmer()
            ViewUtils.show(mvpView.findViewById<ShimmerFrameLayout>(R.id.shimmerCart))
        }

        useCaseExecutor.execute(GetCartUseCase("CartActivity"), GetCartUseCase.GetCartRequest(), object : UseCase.ResponseCallback<CartUIModel>() {
            override fun onSuccess(response: CartUIModel?) {
                // Loading is hidden before the null checks, so it also ends when the cart or its
                // item list is null.
                mvpView.hideLoading()

                val cart = response ?: return
                val items = cart.cartItemUIModels ?: return

                listVariantdaily = items

                // Items with variant ids 12 and 40 give "12,40", and an empty cart gives "".
                val variantIds = items.joinToString(",") { it.variantId.toString() }

                useCaseExecutor.execute(CartPricingUseCase(), CartPricingUseCase.RequestValue(variantIds), CartLoadCallback(this@CartActivity))
                // The total is computed locally. For example, 2 × 15000 + 1 × 5000 = 35000.
                mvpView.showTotal(items.sumByDouble { it.price * it.quantity })
            }

            override fun onError(e: UseCaseError) {
                mvpView.hideLoading()
                // A toast appears only when the error has a message.
                e.message?.let {
                    showToast(it, Severity.ERROR)
                }
            }
        })
    }

    companion object {
        /**
         * Redraws the list, count and total from one cart snapshot. It does nothing if mvpView is
         * null.
         */
        private fun renderCart(
            activity: CartActivity,
            cart: CartUIModel
        ) {
            activity.mvpView?.let {
                it.hideLoading()
                it.adapter.setItems(cart.cartItemUIModels)
                it.showCartCount(cart.cartItemUIModels.size)
                it.showTotal(cart.cartItemUIModels.sumByDouble { it.price * it.quantity })
            }
        }

        private fun deleteCartItem(
            activity: CartActivity, cartItem: CartItemUIModel
        ) {
            // The ResultHolder result is not read here.
            activity.useCaseExecutor.execute(RemoveCartItemUseCase(), RemoveCartItemUseCase.RemoveCartItemRequest(cartItem), ResultHolder())
        }

        /**
         * This public entry point lets ConfirmDeleteListener reach the private updateCartItem.
         */
        fun resetAndUpdateCartItem(
            activity: CartActivity, cartItem: CartItemUIModel
        ) {
            activity.updateCartItem(cartItem)
        }
    }

    override fun onResume() {
        super.onResume()

        // The shimmer is stopped in onPause, so it restarts here only if it is still visible.
        if (findViewById<ShimmerFrameLayout>(R.id.shimmerCart).visibility == View.VISIBLE) {
            findViewById<ShimmerFrameLayout>(R.id.shimmerCart).startShimmer()
        }

        // The listener is registered before loadCart runs.
        SAApplication.getPreferenceStore().registerListener(this)

        loadCart()
    }

    override fun onPause() {
        super.onPause()
        findViewById<ShimmerFrameLayout>(R.id.shimmerCart).stopShimmer()
        SAApplication.getPreferenceStore().unregisterListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        SAApplication.getPreferenceStore().unregisterListener(this)
    }

    override fun handleCommand(command: Command) {
        when (command) {

            is BackCommand -> {
                onBackPressed()
            }

            is ViewVariantDetailCmd -> {
                val productId = command.variantId
                val variant = command.variant

                val intent = Intent(this, VariantDetailActivity::class.java)
                // The receiving activity must read these same keys: "variant_id", and a "bundle"
                // holding the "variant" parcelable.
                intent.putExtra("variant_id", productId)
                val bundle = Bundle()
                bundle.putParcelable("variant", variant)
                intent.putExtra("bundle", bundle)
                startActivity(intent)
            }

            // xóa
            is CartActivityView.DeleteItemCmd -> {
                // Only deletions coming from the edit text ask for confirmation. Cancelling is
                // handled by ConfirmDeleteListener.
                if (command.fromEditText) {
                    MessageDialogFragment.Builder().apply {
                        tag = "confirm_delete_cart_line"
                        layoutRes = R.layout.dialog_confirm
                        title = getString(R.string.title_delete_cart_line)
                        inputMode = false
                        message = getString(R.string.msg_delete_cart_line)
                        positiveText = getString(R.string.str_continue)
                        negativeText = getString(R.string.str_return)
                        okListener = object : MessageDialogFragment.ButtonClickListener {
                            override fun onClick(dialog: MessageDialogFragment, view: View) {
                                dialog.dismiss()
                                deleteCartItem(
                                    this@CartActivity, command.item
                                )
                            }
                        }
                        cancelListener = ConfirmDeleteListener(command, this@CartActivity)
                        titleColor = R.color.orange
                        okColor = R.color.blue
                    }.build().showIn(this)
                } else {
                    deleteCartItem(this, command.item)
                }
            }

            is CartActivityView.ChangeQuantityCmd -> {
                updateCartItem(command.item)
            }

            is CartActivityView.BookCmd -> {
                // With no account token, the user goes to login. Otherwise checkout opens with
                // request code 24, but only if canCheckOut returns true; if not, nothing happens.
                if (SAApplication.getDataStore().getAccountInfo()?.token.isNullOrEmpty()) {
                    startActivity(Intent(this, LoginActivity::class.java))
                } else {
                    if (SAApplication.getPreferenceStore().canCheckOut()) {
                        startActivityForResult(Intent(this, CheckOutActivity::class.java), 24)
                    }
                }
            }

            is CartActivityView.OpenProductCmd -> {
                startActivity(Intent(this, ProductFeatureActivity::class.java).putExtra("type", ProductListType.BEST_PRICE))
            }
        }
    }

    override fun onCartChanged(
        type: CartManager.CartAction,
        cart: CartUIModel,
        item: CartItemUIModel?,
        showLoading: Boolean
    ) {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread {
            renderCart(this, cart)
        }
    }

    lateinit var listVariantdaily: List<CartItemUIModel>
}
