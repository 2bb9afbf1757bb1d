/*
 * Shows one order's details and drives its actions. loadData reads the order id and starts an
 * asynchronous fetch. handleCommand routes view commands to navigation or to a cancel-reason
 * dialog, and cancelOrder sends the cancellation. The stored orderId links these steps, so
 * cancelOrder relies on loadData having run first.
 */
package com.dorvevia.sapomarket.presenter.order_detail

import android.content.Intent
import android.os.Bundle

import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.base.common.SAActivity
import com.dorvevia.sapomarket.customview.LoadingButton
import com.dorvevia.sapomarket.presenter.variant_detail.VariantDetailActivity

import unnamed.BackCommand
import unnamed.CancelOrderCallback
import unnamed.CancelOrderUseCase
import unnamed.CancelReasonDialog
import unnamed.Command
import unnamed.ContentLayout
import unnamed.GetOrderCallback
import unnamed.GetOrderUseCase
import unnamed.OrderCancelCallback
import unnamed.ViewVariantDetailCmd

@ContentLayout(R.layout.activity_order_detail)
class OrderDetailActivity : SAActivity<OrderDetailView>() {

    /**
     * Set once in loadData and reused by cancelOrder for the cancel request.
     */
    private var orderId: Long = 0

    override fun loadData() {
        orderId = intent.getLongExtra("order_id", 0)
        // A missing extra yields the default 0, which counts as no order, so the screen closes
        // before any request is made.
        if (orderId == 0L) {
            return finish()
        }

        showLoading()

        // The fetch runs on the shared executor, and its result is delivered to GetOrderCallback,
        // which receives this activity.
        useCaseExecutor.execute(
            GetOrderUseCase(),
            GetOrderUseCase.GetOrderRequestValue(orderId),
            GetOrderCallback(this)
        )
    }

    override fun handleCommand(command: Command) {
        when(command) {
            is BackCommand -> {
                onBackPressed()
            }
            is ViewVariantDetailCmd -> {
                val variantId = command.variantId
                val variant = command.variant
                // The variant travels as a Parcelable inside a nested Bundle under the key
                // "bundle", next to its id under "variant_id".
                val intent = Intent(this, VariantDetailActivity::class.java).apply {
                    putExtra("variant_id", variantId)
                    val bundle = Bundle()
                    bundle.putParcelable("variant", variant)
                    putExtra("bundle", bundle)
                }
                startActivity(intent)
            }
            is OrderDetailView.CancelOrderAction -> {
                // The chosen reason comes back through OrderCancelCallback, which receives this
                // activity; the tag names the dialog fragment in the manager.
                CancelReasonDialog(OrderCancelCallback(this)).show(supportFragmentManager, "cancel_order")
            }
        }
    }

    fun cancelOrder(reason: String, reasonDetail: String?) {
        // The cancel button enters its loading state before the request starts; the reason and the
        // optional detail are sent with the stored orderId.
        view.findViewById<LoadingButton>(R.id.btnCancelOrder).startLoading()
        useCaseExecutor.execute(
            CancelOrderUseCase(),
            CancelOrderUseCase.CancelOrderRequestValue(orderId, reason, reasonDetail),
            CancelOrderCallback(this)
        )
    }
}
