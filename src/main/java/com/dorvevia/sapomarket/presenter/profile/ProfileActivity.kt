/*
 * Fills the profile menu from the stored account each time the screen resumes, and turns the
 * commands sent by ProfileView into navigation. onResume reads the account from the application
 * data store, shows its name, the verified or not-verified label and the avatar, then runs an
 * order fetch whose result sets the order count. handleCommand maps each command type to going
 * back, starting another activity, or a logout confirmation dialog. initData is empty, so all
 * display work happens in onResume.
 */
package com.dorvevia.sapomarket.presenter.profile

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.base.common.SAActivity
import com.dorvevia.sapomarket.domain.model.account.Account
import com.dorvevia.sapomarket.presenter.account_orders.AccountOrdersActivity
import com.dorvevia.sapomarket.presenter.address_list.AddressListActivity
import com.dorvevia.sapomarket.presenter.main.MainActivity
import com.dorvevia.sapomarket.presenter.more.AppMoreActivity
import com.dorvevia.sapomarket.presenter.store_info.StoreInfoActivity
import unnamed.BackCommand
import unnamed.Command
import unnamed.ContentLayout
import unnamed.FetchOrderListUseCase
import unnamed.LogoutUseCase
import unnamed.MessageDialogFragment
import unnamed.gone
import unnamed.visible

@ContentLayout(R.layout.activity_profile_menu)
class ProfileActivity : SAActivity<ProfileView>() {
    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // The account may be null, and every read below uses a safe call, so a missing account
        // yields a null name and the not-verified label instead of a crash.
        val account:Account? = (SAApplication.getDataStore().getAccountInfo())?.account
        mvpView.apply {
            // A null or empty firstName falls back to name, so an account whose firstName is ""
            // shows its name field instead.
            val name = if (account?.firstName.isNullOrEmpty()) account?.name else account?.firstName
            findViewById<AppCompatTextView>(R.id.tvNameOrPhone).setText(name)
            val email: String? = account?.email
            // Only a non-blank email shows the verified label; an email made of spaces counts as
            // missing and shows the not-verified label.
            if (!email.isNullOrBlank()) {
                findViewById<AppCompatTextView>(R.id.tvVerified).visible()
                findViewById<AppCompatTextView>(R.id.tvNotVerified).gone()
            } else {
                findViewById<AppCompatTextView>(R.id.tvVerified).gone()
                findViewById<AppCompatTextView>(R.id.tvNotVerified).visible()
            }
            Glide.with(context)
                .load(account?.avatarUrl)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_avatar_default)
                .into(findViewById<ImageView>(R.id.ivAvatar))
        }

        // The open orders are counted on each resume and shown on the orders row.
        useCaseExecutor.execute(FetchOrderListUseCase(), null) {
            // A count of zero or less clears the text instead of showing "0".
            findViewById<AppCompatTextView>(R.id.tvOrderCount).text = if (it > 0) it.toString() else ""
        }


    }

    override fun handleCommand(cmd: Command) {
        when (cmd) {
            is BackCommand -> {
                onBackPressed()
            }

            is ProfileView.StoreInfoCommand -> {
                startActivity(Intent(this, StoreInfoActivity::class.java))
            }

            is ProfileView.OrderHistoryCommand -> {
                startActivity(Intent(this, AccountOrdersActivity::class.java))
            }

            is ProfileView.AddressListCommand -> {
                val intent = Intent(this, AddressListActivity::class.java)
                // The cast selects the Parcelable overload of putExtra, so the null value has a
                // definite type under the "address" key.
                intent.putExtra("address", null as Parcelable?)
                intent.putExtra("type", 1)
                startActivity(intent)
            }

            is ProfileView.ChangePasswordCommand -> {
                startActivity(Intent(this, StoreInfoActivity::class.java))
            }
            is ProfileView.MoreCommand -> {
                startActivity(Intent(this, AppMoreActivity::class.java))
            }
            is ProfileView.LogoutCommand -> {


                // Logout needs confirmation: only the positive button runs it, while the negative
                // button just closes the dialog, and because cancelable is true the dialog can
                // also be dismissed without logging out.
                MessageDialogFragment.Builder().apply {
                    tag = "logout"
                    layoutRes = R.layout.dialog_confirm
                    title = ""
                    inputMode = false
                    message = getString(R.string.confirm_msg_logout)
                    positiveText = getString(R.string.logout)
                    negativeText = getString(R.string.str_no)

                    okListener = object : MessageDialogFragment.ButtonClickListener {
                        override fun onClick(dialog: MessageDialogFragment, v: View) {
                            dialog.dismiss()

                            // The logout use case gets an empty callback, and MainActivity is
                            // started right after execute returns, not from its result. CLEAR_TASK
                            // together with NEW_TASK removes the activities of the current task,
                            // so pressing back cannot return to the profile.
                            useCaseExecutor.execute(LogoutUseCase(), data = null) { }
                            val intent = Intent(this@ProfileActivity, MainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)

                        }
                    }
                    cancelListener = object : MessageDialogFragment.ButtonClickListener {
                        override fun onClick(dialog: MessageDialogFragment, v: View) {
                            dialog.dismiss()
                        }
                    }

                    okColor = R.color.red
                    cancelable = true
                    build().showIn(this@ProfileActivity)
                }
            }
        }
    }


}
