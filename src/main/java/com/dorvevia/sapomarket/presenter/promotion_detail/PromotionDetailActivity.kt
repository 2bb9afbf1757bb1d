/*
 * Shows one promotion's details and returns whether the user applied it. loadData either binds a
 * Promotion passed in the "code" extra, or looks the promotion up by a string code through
 * GetPromotionByCodeUseCase. A passed Promotion is marked applied when its id matches the
 * promotion held by PromotionSelection. An ApplyCommand from the view updates PromotionSelection,
 * puts an "apply" flag in a RESULT_OK intent and finishes. showErrorDialog is the static hook for
 * a promotion that does not exist.
 */
package com.dorvevia.sapomarket.presenter.promotion_detail

import android.app.Activity
import android.content.Intent

import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.base.common.SAActivity
import com.dorvevia.sapomarket.datasource.remote.model.promotion.Promotion

import unnamed.Command
import unnamed.ContentLayout
import unnamed.GetPromotionByCodeUseCase
import unnamed.MessageDialogFragment
import unnamed.BackCommand
import unnamed.PromotionLoadCallback
import unnamed.PromotionNotExistOkListener
import unnamed.PromotionSelection

@ContentLayout(R.layout.activity_promotion_detail)
class PromotionDetailActivity : SAActivity<PromotionDetailView>() {
    /**
     * Set in loadData only when the extra is a Promotion. The apply command selects whatever value
     * this field holds at that moment.
     */
    var promotion: Promotion? = null
    override fun onCommand(command: Command) {
        when (command) {
            is BackCommand -> {
                onBackPressed()
            }
            is PromotionDetailView.ApplyCommand -> {
                // apply is nullable. Null counts as false here and in the result extra, so it
                // clears the selection.
                if (command.apply == true) {
                    PromotionSelection.getInstance().select(promotion)
                } else {
                    PromotionSelection.getInstance().select(null)
                }
                val intent = Intent()
                intent.putExtra("apply", command.apply == true)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun loadData() {
        intent?.let {
            // The "code" extra can hold either a Promotion or a String. For a String, as? yields
            // null, which falls through to the lookup by code below.
            promotion = intent.getSerializableExtra("code") as? Promotion
            promotion?.let {
                if (PromotionSelection.getInstance().selectedPromotion == null){
                    view.bindPromotion(promotion!!, false)
                } else {
                    // Example: if the selected promotion has id 7 and this one has id 7, it is
                    // bound as applied and the button offers deselection. Any other id binds it as
                    // not applied.
                    if (promotion!!.id == PromotionSelection.getInstance().selectedPromotion!!.id){
                        view.bindPromotion(promotion!!, true)
                    } else {
                        view.bindPromotion(promotion!!, false)
                    }
                }

            } ?: kotlin.run {
                // This branch requires a String under "code". If that extra is absent, !! throws
                // NullPointerException.
                val code = intent.getStringExtra("code")!!
                useCaseExecutor.execute(
                    GetPromotionByCodeUseCase(),
                    GetPromotionByCodeUseCase.Params(code),
                    PromotionLoadCallback(this)
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun showErrorDialog(activity: PromotionDetailActivity) {
            // The dialog is not cancelable and has no negative text, which leaves the positive
            // button wired to PromotionNotExistOkListener as the single choice.
            val builder = MessageDialogFragment.Builder().apply {
                layoutId = R.layout.dialog_confirm
                message = activity.getString(R.string.err_promotion_not_exist)
                title = activity.getString(R.string.str_error)
                titleColor = R.color.red
                okColor = R.color.text_black_1
                okListener = PromotionNotExistOkListener(activity)
                cancelListener = null
                positiveText = activity.getString(R.string.str_return)
                negativeText = null
                cancelable = false
                autoDismiss = false
                tag = "promotion_not_exist"
            }
            builder.build().showIn(activity)
        }
    }
}
