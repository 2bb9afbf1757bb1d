/*
 * Shows the shopping cart and turns the view's commands into screens or use cases. Cart data
 * arrives on two paths. loadCart runs on every resume and on refreshCart, and fetches the cart
 * through GetCartUseCase. onCartUpdated is the CartListener callback, enabled by registering with
 * the preference store in onViewCreated and unregistering in onDestroyView. Both paths hide the
 * loading state and show a total summed from quantity times price for each line. onCommand routes
 * commands to detail, login, checkout or product screens, or to the remove and update cart use
 * cases.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.domain.model.cart.CartItemUIModel
import com.dorvevia.sapomarket.domain.model.cart.CartUIModel
import com.dorvevia.sapomarket.presenter.cart.CartView
import com.dorvevia.sapomarket.presenter.check_out.CheckOutActivity
import com.dorvevia.sapomarket.presenter.login.LoginActivity
import com.dorvevia.sapomarket.presenter.product_feature.ProductFeatureActivity
import com.dorvevia.sapomarket.presenter.variant_detail.VariantDetailActivity
import com.facebook.shimmer.ShimmerFrameLayout

import kotlin.jvm.internal.Ref

@ContentLayout(R.layout.fragment_cart)
class CartFragment :
    BaseFragment<CartView>(), CartListener {

    /**
     * Redraws from the pushed cart whatever type, cartItemUIModel or shouldNotify are, and does
     * nothing while the presenter is null. The count shown is the number of lines, not units. The
     * total is the sum of quantity times price, for example 2 × 10.0 plus 1 × 5.0 gives 25.0.
     */
    override fun onCartUpdated(type: CartManager.CartAction, cart: CartUIModel, cartItemUIModel: CartItemUIModel?, shouldNotify: Boolean) {
        val presenter = presenter
        if (presenter != null) {
            presenter.hideLoading()
            presenter.adapter.setItems(cart.cartItemUIModels)
            presenter.showCartCount(cart.cartItemUIModels.size)
            var total = 0.0
            cart.cartItemUIModels.forEach { item -> total += item.quantity.times(item.price) }
            presenter.showTotal(total)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so the store no longer holds this fragment
        // as a listener once its view is destroyed.
        SAApplication.getPreferenceStore().unregisterListener(this)
    }

    override fun onPause() {
        super.onPause()
        // Only a visible shimmer is stopped; view!! requires this to run while the fragment's view
        // exists.
        if (view!!.findViewById<View>(R.id.shimmerCart)!!.getVisibility() == View.VISIBLE) {
            view!!.findViewById<ShimmerFrameLayout>(R.id.shimmerCart)!!.stopShimmer()
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the shimmer only if it was left visible, matching the stop in onPause.
        if (view!!.findViewById<View>(R.id.shimmerCart)!!.getVisibility() == View.VISIBLE) {
            view!!.findViewById<ShimmerFrameLayout>(R.id.shimmerCart)!!.startShimmer()
        }

        // Reloads on every resume, so coming back from the detail, login or checkout screens shows
        // current contents.
        loadCart()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SAApplication.getPreferenceStore().registerListener(this)
    }

    /**
     * Shows the shimmer placeholder, then fetches the cart. On success it hides loading and, when
     * an item list exists, starts a pricing request and shows a total. A null cart or a null item
     * list only hides the loading state.
     */
    fun loadCart() {
        presenter.findViewById<ShimmerFrameLayout>(R.id.shimmerCart).startShimmer()
        presenter.findViewById<ShimmerFrameLayout>(R.id.shimmerCart).visible()
        val useCase = GetCartUseCase("CartFragment")
        useCaseExecutor.execute<UseCase.RequestValues, CartUIModel?>(useCase,
            GetCartUseCase.RequestValue(),
            object : UseCase.ResponseCallback<CartUIModel?>() {
                override fun onSuccess(cartUIModel: CartUIModel?) {
                    presenter.hideLoading()
                    if (cartUIModel != null) {
                        if (cartUIModel.cartItemUIModels != null) {
                            // Comma-separated variant ids of all cart items
                            var variants: String = ""
                            // Joins the ids in item order: ids 12 and 34 give "12" and then
                            // "12,34". With no items nothing is appended.
                            cartUIModel.cartItemUIModels.forEach { cartItem ->
                                if (variants.equals("")) {
                                    variants = cartItem.variantId.toString()
                                } else {
                                    variants = variants + "," + cartItem.variantId
                                }
                            }
                            // The item list is boxed in a Ref.ObjectRef and passed with this
                            // fragment to CartPricingCallback, which receives the pricing result
                            // for these variant ids.
                            val objectRef: Ref.ObjectRef<List<CartItemUIModel>> =
                                Ref.ObjectRef<List<CartItemUIModel>>()
                            objectRef.element = cartUIModel.cartItemUIModels
                            val cartPricingUseCase = CartPricingUseCase()
                            useCaseExecutor.execute(cartPricingUseCase,
                                CartPricingUseCase.RequestValue(variants),
                                CartPricingCallback(this@CartFragment, objectRef))
                            // This total uses the prices already on the items and is shown at
                            // once, without waiting for the pricing request started above.
                            var total: Double = 0.0
                            cartUIModel.cartItemUIModels.forEach { item ->
                                total = total + (item.quantity.toDouble() * item.price)
                            }
                            presenter.showTotal(total)
                        }
                    }
                }

                // An error with a null message only ends the loading state.
                override fun onError(error: UseCaseError) {
                    presenter.hideLoading()
                    error.message?.let { showError(it) }
                }
            })

    }

    /**
     * Dispatches on the command's type; commands of any type not tested here are ignored.
     */
    override fun onCommand(cmd: Command) {
        if (cmd is ViewVariantDetailCmd) {
            context?.let {
                startActivity(
                    VariantDetailActivity
                        .createIntent(
                            it,
                            cmd.variantId,
                            cmd.variant
                        )
                )
            }
        } else if (cmd is CartView.DeleteItemCmd) {
            // A delete flagged fromEditText asks for confirmation first. OK removes the line. The
            // cancel button goes through ConfirmDeleteListener, which keeps the line and sets its
            // quantity to 1.
            if (cmd.fromEditText) {
                activity?.let {
                    MessageDialogFragment.Builder()
                        .setTag("confirm_delete_cart_line")
                        .setLayout(R.layout.dialog_confirm)
                        .setTitle(getString(R.string.title_delete_cart_line))
                        .enableInputMode(false)
                        .setText(getString(R.string.msg_delete_cart_line))
                        .setOKText(getString(R.string.str_continue))
                        .setCancelText(getString(R.string.str_return))
                        .setOKListener(object : MessageDialogFragment.ButtonClickListener {
                            override fun onClick(dialog: MessageDialogFragment, view: View) {
                                dialog.dismiss()
                                removeCartItem(cmd.item)
                            }
                        })
                        .setCancelListener(
                            ConfirmDeleteListener(
                                cmd, this
                            )
                        )
                        .setTitleColor(R.color.orange)
                        .setOKColor(R.color.blue)

                        .build().showIn(it as AppCompatActivity)
                }
            } else {
                // Any other delete removes the line at once, with no dialog.
                val cartItem = cmd.item
                val useCase = RemoveCartItemUseCase()
                useCaseExecutor.execute<RemoveCartItemUseCase.RemoveCartItemRequest, Unit>(useCase,
                    RemoveCartItemUseCase.RemoveCartItemRequest(cartItem),
                    RemoveCartItemCallback())
            }
        } else if (cmd is CartView.ChangeQuantityCmd) {
            updateCartItem(cmd.item)
        } else if (cmd is CartView.BookCmd) {
            val accountManager = SAApplication.getDataStore().getAccountInfo()
            // A null account or an empty token sends the user to login, and the cart is left as it
            // is.
            if (accountManager?.token.isNullOrEmpty()) {
                startActivity(Intent(activity, LoginActivity::class.java))
            } else {
                // If canCheckOut is false, nothing happens.
                if (SAApplication.getPreferenceStore().canCheckOut()) {
                    activity?.let {
                        // Started from the host activity, so the result goes back to that activity
                        // and not to this fragment.
                        it.startActivityForResult(
                            Intent(it, CheckOutActivity::class.java),
                            24
                        )
                    }
                }
            }
        } else if (cmd is CartView.OpenProductCmd) {
            startActivity(
                ProductFeatureActivity.createIntent(
                    requireContext(),
                    ProductListType.BEST_PRICE
                )
            )
        }
    }


    /**
     * Writes the item's current quantity with ChangeMode.REPLACE, so callers set item.quantity
     * first. Both ChangeQuantityCmd and ConfirmDeleteListener call this.
     */
    fun updateCartItem(cartItem: CartItemUIModel) {
        val useCase = UpdateCartItemUseCase()
        useCaseExecutor.execute<UpdateCartItemUseCase.RequestValue, Unit>(useCase,
            UpdateCartItemUseCase.RequestValue(cartItem,
                cartItem.quantity,
                ChangeMode.REPLACE),
            UpdateCartItemCallback())
    }

    /**
     * Uses the same loadCart path as onResume, shimmer included.
     */
    override fun refreshCart() {

        loadCart()
    }

    /**
     * Sends the same request as the unconfirmed delete branch in onCommand; the confirmation
     * dialog's OK button calls it.
     */
    private fun removeCartItem(cartItem: CartItemUIModel) {
        val useCase = RemoveCartItemUseCase()
        useCaseExecutor.execute<RemoveCartItemUseCase.RemoveCartItemRequest, Unit>(
            useCase,
            RemoveCartItemUseCase.RemoveCartItemRequest(cartItem),
            RemoveCartItemCallback())
    }

}
