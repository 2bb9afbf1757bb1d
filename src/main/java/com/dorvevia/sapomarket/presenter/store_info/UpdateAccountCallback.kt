/*
 * Handles the account update result for StoreInfoActivity: both outcomes hide the loader and show
 * a message, and only success stores the returned account and leaves the edit state.
 */
package com.dorvevia.sapomarket.presenter.store_info

import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.domain.model.account.Account
import unnamed.Severity
import unnamed.UseCase
import unnamed.UseCaseError

class UpdateAccountCallback(val activity: StoreInfoActivity) : UseCase.ResponseCallback<Account>() {

    override fun onSuccess(responseValue: Account) {
        activity.apply {
            hideLoading()
            // Stored before changeState, so ShowState renders the updated values.
            this.account = responseValue
            this.showMessage(this.getString(R.string.success_update_account), Severity.SUCCESS)
            changeState(StoreInfoActivity.STATE_SHOW)
        }
    }

    override fun onError(error: UseCaseError) {
        activity.apply {
            hideLoading()
            this.showMessage(error.message, Severity.ERROR)
        }
    }
}
