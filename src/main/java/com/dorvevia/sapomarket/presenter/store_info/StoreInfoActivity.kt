/*
 * Shows the signed-in account's store profile and lets the user edit the store name, e-mail and
 * avatar. The activity holds the account and any picked avatar, and two screen states share them:
 * ShowState renders read-only text, and EditState swaps in edit fields and checks the input on
 * save. When an avatar was picked, EditState uploads it before sending the account update, whose
 * callback returns to ShowState. Picking an avatar goes through a permission request, then an
 * image picker whose result arrives in onActivityResult under request code 16.
 */
package com.dorvevia.sapomarket.presenter.store_info

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Patterns
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.base.common.SAActivity
import com.dorvevia.sapomarket.domain.model.account.Account
import com.dorvevia.sapomarket.presenter.store_info.StoreInfoView.BackCommand
import com.dorvevia.sapomarket.presenter.store_info.StoreInfoView.EditAvatarCommand
import com.dorvevia.sapomarket.presenter.store_info.StoreInfoView.EditCommand
import com.dorvevia.sapomarket.presenter.store_info.StoreInfoView.SaveCommand
import com.zhihu.matisse.ui.MatisseActivity
import unnamed.CaptureStrategy
import unnamed.Command
import unnamed.ContentLayout
import unnamed.GlideEngine
import unnamed.ImageUploadUseCase
import unnamed.Matisse
import unnamed.MimeType
import unnamed.Permission
import unnamed.RxPermissions
import unnamed.ScreenState
import unnamed.Severity
import unnamed.UpdateAccountUseCase
import unnamed.UseCase
import unnamed.UseCaseError
import unnamed.hide
import unnamed.show
import java.util.EnumSet

@ContentLayout(R.layout.activity_store_info)
class StoreInfoActivity : SAActivity<StoreInfoView>() {

    /**
     * Set in initView before any state is entered; both states and UpdateAccountCallback read or
     * replace it, and reading it before it is set throws.
     */
    lateinit var account : Account

    /**
     * Filled from the picker result; on save, a non-null avatarPath means the image is uploaded
     * before the account update.
     */
    var avatarUri : Uri? = null
    var avatarPath : String? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 16 is the request code handlePermissionResult passes to forResult, so only the picker's
        // result is handled here.
        if(requestCode == 16 && resultCode == RESULT_OK) {
            // The !! asserts that the result carries both lists; getOrNull(0) yields null when a
            // list is empty, which leaves no avatar to upload.
            avatarUri = data!!.getParcelableArrayListExtra<Uri>(MatisseActivity.EXTRA_RESULT_SELECTION)!!.getOrNull(0)
            avatarPath = data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH)!!.getOrNull(0)

            // Shows the picked local file as a circular preview straight away; the upload waits
            // until save.
            Glide.with(this)
                .load(avatarPath)
                .placeholder(R.drawable.ic_avatar_default)
                .apply(RequestOptions.circleCropTransform())
                .into(findViewById(R.id.ivAvatar))
        }

    }

    /**
     * Read-only state, registered under STATE_SHOW; initView enters it first, and it is entered
     * again after each successful update.
     */
    inner class ShowState(activity: StoreInfoActivity, view: StoreInfoView): ScreenState<StoreInfoActivity, StoreInfoView>(activity, view) {

        override fun onEnter() {
            val view = stateView
            val account = this@StoreInfoActivity.account
            view.findViewById<AppCompatTextView>(R.id.btnEdit).show()
            view.findViewById<AppCompatTextView>(R.id.btnSave).hide()
            Glide.with(view.context)
                .load(account.avatarUrl)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_avatar_default)
                .into(view.findViewById(R.id.ivAvatar))

            view.findViewById<EditText>(R.id.edtStoreName).hide()
            view.findViewById<ImageView>(R.id.btnEditAvatar).hide()

            view.findViewById<AppCompatTextView>(R.id.tvStoreName).show()
            // The store name shown comes from the account's firstName, and the phone line from its
            // name.
            view.findViewById<AppCompatTextView>(R.id.tvStoreName).text = account.firstName
            view.findViewById<AppCompatTextView>(R.id.tvPhone).text = account.name

            view.findViewById<EditText>(R.id.edtEmail).hide()
            // A null or blank e-mail shows the verify label in place of the address.
            if(account.email.isNullOrBlank()) {
                view.findViewById<AppCompatTextView>(R.id.tvStateVerify).show()
                view.findViewById<AppCompatTextView>(R.id.tvEmail).hide()
            }else {
                view.findViewById<AppCompatTextView>(R.id.tvStateVerify).hide()
                view.findViewById<AppCompatTextView>(R.id.tvEmail).show()
                view.findViewById<AppCompatTextView>(R.id.tvEmail).text = account.email
            }

            view.findViewById<AppCompatTextView>(R.id.tvErrStoreName).hide()
        }

        /**
         * Returns true only for EditCommand, which it consumes by moving to the edit state; every
         * other command is reported as not handled.
         */
        override fun handleCommand(command: Command): Boolean {
            when {
                command is EditCommand -> { changeState(STATE_EDIT); return true }
                else -> return false
            }
        }
    }

    /**
     * Editing state: swaps the labels for input fields filled from the saved account and shows the
     * save and avatar buttons.
     */
    inner class EditState(activity: StoreInfoActivity, view: StoreInfoView): ScreenState<StoreInfoActivity, StoreInfoView>(activity, view) {

        override fun onEnter() {
            val view = stateView
            val account = this@StoreInfoActivity.account
            view.findViewById<AppCompatTextView>(R.id.btnEdit).hide()
            view.findViewById<AppCompatTextView>(R.id.btnSave).show()
            view.findViewById<ImageView>(R.id.btnEditAvatar).show()
            Glide.with(view.context)
                .load(account.avatarUrl)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_avatar_default)
                .into(view.findViewById(R.id.ivAvatar))

            view.findViewById<AppCompatTextView>(R.id.tvStoreName).hide()
            view.findViewById<EditText>(R.id.edtStoreName).show()
            view.findViewById<EditText>(R.id.edtStoreName).setText(account.firstName)
            view.findViewById<EditText>(R.id.edtStoreName).requestFocus()
            view.findViewById<AppCompatTextView>(R.id.tvPhone).text = account.name
            // The e-mail is edited in its field, which starts from the saved one
            view.findViewById<AppCompatTextView>(R.id.tvEmail).hide()
            view.findViewById<AppCompatTextView>(R.id.tvStateVerify).hide()
            view.findViewById<EditText>(R.id.edtEmail).show()
            view.findViewById<EditText>(R.id.edtEmail).setText(account.email)

            // Move the cursor to the end and open the keyboard
            val context = view.context
            val editText = view.findViewById<EditText>(R.id.edtStoreName)
            // requestFocus returns false when the field cannot take focus, and in that case the
            // cursor and keyboard are left alone.
            if (editText.requestFocus()) {
                editText.setSelection(editText.text.length)
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        override fun handleCommand(command: Command): Boolean {
            when {
                command is SaveCommand -> {
                    when {
                        // storeName arrives trimmed from StoreInfoView, so a name made only of
                        // spaces also lands here.
                        command.storeName.isBlank() -> {
                            // Clearing the field fires StoreInfoView's text watcher, which hides
                            // the error label, so the error has to be shown after this line.
                            stateView.findViewById<EditText>(R.id.edtStoreName).setText("")
                            findViewById<AppCompatTextView>(R.id.tvErrStoreName).text = getString(R.string.err_empty_store_name)
                            findViewById<AppCompatTextView>(R.id.tvErrStoreName).show()
                        }
                        // The email is only looked at when the account already has one; the
                        // error shows when it is too long or not an e-mail address
                        !account.email.isNullOrBlank() &&
                            !(command.email.length <= 50 && Patterns.EMAIL_ADDRESS.matcher(command.email).matches()) -> {
                            // Example: a well-formed address of 51 characters still fails the
                            // length check and reaches this toast; after any failed check the
                            // screen stays in the edit state.
                            showToast(getString(R.string.err_invalid_email))
                        }
                        // With no new avatar the update goes out at once, with null for the
                        // avatar.
                        avatarPath == null -> { updateStoreInfo(command.storeName, command.email, null) }

                        else -> {
                            // The picked file is uploaded first, and the string the upload returns
                            // becomes the avatar value of the update; an upload error hides the
                            // loader and leaves the edit state as it was.
                            showLoading()
                            useCaseExecutor.execute(
                                ImageUploadUseCase(),
                                ImageUploadUseCase.RequestValue(avatarPath!!),
                                object : UseCase.ResponseCallback<String>() {
                                    override fun onSuccess(responseValue: String) {
                                        updateStoreInfo(command.storeName, command.email, responseValue)
                                    }

                                    override fun onError(error: UseCaseError) {
                                        showMessage(error.message, Severity.ERROR)
                                        hideLoading()
                                    }
                                })
                        }
                    }
                    // The save command counts as handled even when a check stopped it.
                    return true
                }
                command is EditAvatarCommand -> {
                    requestMediaPermissions(this@StoreInfoActivity)
                    return true
                }
                else -> return false
            }
        }

        /**
         * Shows the loader and hands the result to UpdateAccountCallback, which hides the loader
         * again and, on success, switches to STATE_SHOW.
         */
        fun updateStoreInfo(storeName: String, email: String, avatar: String?) {
            showLoading()
            useCaseExecutor.execute(UpdateAccountUseCase(), UpdateAccountUseCase.RequestValue(
                storeName, email, avatar), UpdateAccountCallback(this@StoreInfoActivity))
        }
    }

    override fun onCommand(command: Command) {
        // Only BackCommand is acted on here, through the standard back handling.
        if(command is BackCommand) onBackPressed()
    }

    override fun initView() {
        // With no current account the screen finishes at once and returns before any state is
        // registered or entered.
        SAApplication.getDataStore().currentAccountInfo()?.account?.let {
            this@StoreInfoActivity.account = it
        } ?: return finish()

        // Both states are registered before initState runs, and changeState is later given these
        // same string keys to switch between them.
        setState(STATE_SHOW, ShowState(this, view))
        setState(STATE_EDIT, EditState(this, view))

        initState(STATE_SHOW)
    }

    companion object {
        /**
         * Keys for the two screen states; UpdateAccountCallback also uses STATE_SHOW.
         */
        val STATE_SHOW = "STATE_SHOW"
        val STATE_EDIT = "STATE_EDIT"

        /**
         * Asks for storage and camera access together; the picker opens only when the combined
         * result comes back granted.
         */
        private fun requestMediaPermissions(activity: StoreInfoActivity) {
            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)

            // requestEachCombined emits one Permission for the three names together, so the
            // picker opens once.
            RxPermissions(activity)
                .requestEachCombined(*permissions)
                .subscribe(
                    { t -> handlePermissionResult(activity, t) },
                    { t -> logError(t) }
                )
        }

        /**
         * When granted, opens an image picker for JPEG, PNG, GIF, BMP and WEBP with one choice at
         * most and camera capture, using the package name plus ".fileprovider" as the capture
         * authority; the choice returns under request code 16.
         */
        private fun handlePermissionResult(activity: StoreInfoActivity, result: Permission) {
            if (result.granted) {
                val mimeType = EnumSet.of (MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP, MimeType.WEBP)
                Matisse.from(activity)
                    .choose(mimeType)
                    .countable(false)
                    .capture(true)
                    .maxSelectable(1)
                    .gridExpectedSize(activity.resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .captureStrategy(CaptureStrategy(true, activity.packageName + ".fileprovider"))
                    .showPreview(false)
                    .forResult(16)
            } else {
                // A refusal with no rationale to show, on API levels above 23, leads to a settings
                // dialog; any other refusal does nothing more here.
                if(!result.shouldShowRequestPermissionRationale && Build.VERSION.SDK_INT > 23) {
                    when {
                        // Storage is checked before camera, so at most one dialog shows per
                        // refusal; write-storage is not checked on its own, and when neither check
                        // matches no dialog appears.
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && !activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) -> {
                            // setCancelable(false) means the dialog closes only through its
                            // buttons; OK opens this package's details page in system settings.
                            AlertDialog.Builder(activity)
                                .setCancelable(false)
                                .setPositiveButton("OK") { dialog, _ ->
                                    activity.startActivity(
                                        Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.parse("package:com.dorvevia.sapomarket")
                                        )
                                    )
                                    dialog.dismiss()
                                }
                                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                                .setMessage(R.string.rationale_storage)
                                .create()
                                .show()
                        }

                        ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && !activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) -> {
                            // Same dialog as for storage, with the camera rationale text.
                            AlertDialog.Builder(activity)
                                .setCancelable(false)
                                .setPositiveButton("OK") { dialog, _ ->
                                    activity.startActivity(
                                        Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.parse("package:com.dorvevia.sapomarket")
                                        )
                                    )
                                    dialog.dismiss()
                                }
                                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                                .setMessage(R.string.rationale_camera)
                                .create()
                                .show()
                        }
                    }
                }
            }
        }

        /**
         * Errors from the permission stream are only printed, and the picker stays closed.
         */
        private fun logError(error: Throwable?) {
            error?.printStackTrace()
        }
    }
}
