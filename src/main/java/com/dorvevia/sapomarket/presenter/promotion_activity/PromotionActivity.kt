/*
 * Shows PromotionView and places a PromotionListPresenter in the frContainer slot. On load, it
 * passes the optional delivery address from the intent to GetDeliveryAddressUseCase, with a
 * DeliveryAddressCallback bound to this activity. BackCommand is the only command it reacts to.
 */
package com.dorvevia.sapomarket.presenter.promotion_activity

import android.content.Intent
import android.os.Bundle

import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.base.common.SAActivity
import com.dorvevia.sapomarket.datasource.remote.model.promotion.DeliveryAddress
import com.dorvevia.sapomarket.datasource.remote.model.promotion.Promotion

import unnamed.Command
import unnamed.ContentLayout
import unnamed.DeliveryAddressCallback
import unnamed.GetDeliveryAddressUseCase
import unnamed.BackCommand
import unnamed.PromotionListPresenter

@ContentLayout(R.layout.activity_promotion)
class PromotionActivity : SAActivity<PromotionView>() {

    /**
     * After the activity's own handling, every result is forwarded to each fragment currently in
     * supportFragmentManager, which includes the hosted list fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCommand(command: Command) {
        when(command){
            is BackCommand -> {
                onBackPressed()
            }
        }
    }

    override fun loadData() {
        // A missing extra gives null, and that null is still passed on in the use case params.
        val deliveryAddress = intent.getParcelableExtra("delivery_address") as DeliveryAddress?
        useCaseExecutor.execute(
            GetDeliveryAddressUseCase(),
            GetDeliveryAddressUseCase.Params(deliveryAddress),
            DeliveryAddressCallback(this)
        )
    }

    companion object {
        @JvmStatic
        fun showPromotionFragment(activity: PromotionActivity) {
            // If the promotion extra is missing or its code is null, the "code" argument is set to
            // "".
            val promotion = activity.intent.getSerializableExtra("promotion") as Promotion?
            activity.supportFragmentManager.beginTransaction()
                .replace(
                    R.id.frContainer,
                    PromotionListPresenter().apply {
                        arguments = Bundle().apply {
                            putString("code", promotion?.code ?: "")
                        }
                    }
                )
                .commit()
        }
    }

}
