/*
 * Shows one product variant and keeps its cart controls in step with the shared cart. On each
 * resume it reads the variant id from the launch intent and starts two use cases,
 * GetVariantUseCase and GetVariantDetailUseCase. Each gets a callback that holds this activity. It
 * then registers itself as a cart change listener, and it removes that listener again in onPause
 * and onDestroy. Cart changes come back through onCartChanged and update the quantity editor and
 * the cart badge. User actions reach the activity as commands from VariantDetailView, and
 * onCommand turns them into navigation or cart use cases.
 */
package com.dorvevia.sapomarket.presenter.variant_detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.base.common.SAActivity
import com.dorvevia.sapomarket.customview.MovableFloatingButton
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Image
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant
import com.dorvevia.sapomarket.domain.model.cart.CartItemUIModel
import com.dorvevia.sapomarket.domain.model.cart.CartUIModel
import com.dorvevia.sapomarket.domain.model.variant.VariantUIM
import com.dorvevia.sapomarket.presenter.cart.CartActivity
import unnamed.AddToCartCallback
import unnamed.AddToCartUseCase
import unnamed.BackCommand
import unnamed.CartChangeListener
import unnamed.CartManager
import unnamed.Command
import unnamed.ConfirmDialog
import unnamed.ContentLayout
import unnamed.GetVariantCallback
import unnamed.GetVariantDetailCallback
import unnamed.GetVariantDetailUseCase
import unnamed.GetVariantUseCase
import unnamed.ImageSliderFragment
import unnamed.NoOpListener2
import unnamed.UpdateCartItemCallback
import unnamed.UpdateCartItemUseCase
import unnamed.UpdateMode
import unnamed.VariantNotExistListener

@ContentLayout(R.layout.activity_variant_detail)
class VariantDetailActivity : SAActivity<VariantDetailView>(), CartChangeListener {
    companion object {
        /**
         * Builds a dialog that cannot be cancelled and has only a positive button, so the user can
         * leave it only through the OK action, which VariantNotExistListener handles for this
         * activity.
         */
        fun showVariantNotExistDialog(activity: VariantDetailActivity) {
            val title = activity.getString(R.string.str_error)
            val message = activity.getString(R.string.err_variant_not_exist)
            val positiveText = activity.getString(R.string.str_return)
            val builder = ConfirmDialog.Builder()
            builder.tag = "variant_not_exist"
            builder.layoutRes = R.layout.dialog_confirm
            builder.title = title
            builder.cancelable = false
            builder.message = message
            builder.positiveText = positiveText
            builder.negativeText = null
            builder.okListener = VariantNotExistListener(activity)
            builder.cancelListener = null
            builder.okColor = R.color.text_black
            builder.titleColor = R.color.red
            builder.dismissOnTouchOutside = false
            builder.build().showIn(activity)
        }

        /**
         * Finds the first cart line whose variantId equals the activity's variantId. For example,
         * with lines for ids 5 and 7 and variantId 7, the line for 7 goes to showCartLine and the
         * view shows the quantity editor. With no match, null is passed and the select button
         * shows instead.
         */
        fun updateCartIndicator(cart: CartUIModel, activity: VariantDetailActivity, type: CartManager.CartAction) {
            var isExist = false
            for (item in cart.cartItemUIModels) {
                if (item.variantId == activity.variantId) {
                    activity.view.showCartLine(item)
                    isExist = true
                    break
                }
            }
            if (!isExist) {
                activity.view.showCartLine(null)
            }
            // The badge always receives the full cartItemCount; the flag is true only for ADD or
            // UPDATE actions and false for every other action.
            activity.view.findViewById<MovableFloatingButton>(R.id.btnCartShortcut)
                .setIndexValue(cart.cartItemCount, type == CartManager.CartAction.ADD || type == CartManager.CartAction.UPDATE)
        }

        /**
         * The id travels as a long extra and the variant as a parcel inside a nested Bundle; the
         * keys must match those read in onResume and bindVariantFromBundle, and a null variant
         * means nothing is bound from the bundle.
         */
        fun createIntent(context: Context, variantId: Long, variant: Variant?): Intent {
            return Intent(context, VariantDetailActivity::class.java).apply {
                putExtra("variant_id", variantId)
                val bdVariant = Bundle()
                bdVariant.putParcelable("variant", variant)
                putExtra("bundle", bdVariant)
            }
        }
    }

    /**
     * Set from the intent on every onResume; stays 0 when the extra is absent.
     */
    var variantId: Long = 0L
    /**
     * Only its variantData is read here, by SelectProductCommand; while this or variantData is
     * null, that command does nothing.
     */
    var variantUIM: VariantUIM? = null
    /**
     * Blank image URLs are dropped before the slider is built; replace swaps out any earlier
     * slider in frameSlide, so repeated calls do not stack fragments.
     */
    fun showImages(images: List<Image>) {
        val urlImages = images.map {
            it.src
        }.filter {
            it.isNotBlank()
        }
        val fragment = ImageSliderFragment()
        fragment.arguments = Bundle().apply {
            putStringArrayList("images", ArrayList(urlImages))
            putBoolean("auto_scroll", false)
            putBoolean("infinite", false)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.frameSlide, fragment)
            .commit()
    }

    override fun onCartChanged(type: CartManager.CartAction, cart: CartUIModel, item: CartItemUIModel?, force: Boolean) {
        // The listener may be invoked from a background thread, so view updates are moved to the
        // UI thread.
        runOnUiThread {
            updateCartIndicator(cart, this@VariantDetailActivity, type)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SAApplication.getPreferenceStore().removeCartChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        // Paired with the add in onResume, so the activity receives cart changes only while it is
        // resumed.
        SAApplication.getPreferenceStore().removeCartChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Both lookups run again on every resume, so returning to this screen reloads the variant.
        variantId = intent.getLongExtra("variant_id", 0L)
        useCaseExecutor.execute(GetVariantUseCase(),
            GetVariantUseCase.GetVariantRequestValue(variantId),
            GetVariantCallback(this))
        useCaseExecutor.execute(GetVariantDetailUseCase(),
            GetVariantDetailUseCase.RequestValue(variantId.toString()),
            GetVariantDetailCallback(this))
        SAApplication.getPreferenceStore().addCartChangeListener(this)
    }

    override fun onCommand(command: Command) {
        if (command is BackCommand) {
            onBackPressed()
        } else if (command is NoOpListener2) {
            startActivity(Intent(this, CartActivity::class.java))
        } else if (command is VariantDetailView.UpdateCartCmd) {
            // Uses REPLACE with the line's own quantity, which the view has already changed before
            // sending the command.
            val cartItemUIModel = command.cartLine
            useCaseExecutor.execute(
                UpdateCartItemUseCase(),
                UpdateCartItemUseCase.RequestValue(cartItemUIModel, cartItemUIModel.quantity, UpdateMode.REPLACE),
                UpdateCartItemCallback()
            )
        } else if (command is VariantDetailView.SelectProductCommand) {
            variantUIM?.let {
                it.variantData?.let { variant ->
                    useCaseExecutor.execute(
                        AddToCartUseCase(),
                        AddToCartUseCase.RequestValue(variant),
                        AddToCartCallback()
                    )
                }
            }
        }
    }

    override fun bindVariantFromBundle() {
        // Yields null when the bundle or parcel is missing, and then nothing is bound.
        val variant = intent.getBundleExtra("bundle")?.getParcelable<Variant>("variant")
        variant?.let {
            view.bindVariant(it)
            showImages(it.images)
        }
    }
}
