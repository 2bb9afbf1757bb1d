/*
 * Base screen for the app's MVP activities that supplies loading, toast and message UI and follows
 * the network while in the foreground. initViews creates the progress helper, so showLoading and
 * hideLoading do nothing before it runs; the message panel is created on the first message.
 * onResume registers a connectivity callback that onPause unregisters, and initData applies the
 * saved language through the application's setLocale.
 */
package com.dorvevia.sapomarket.base.common

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Bundle
import android.widget.Toast
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.SAApplication
import com.norsano.base.mvp.mvpcomponent.MVPActivity
import unnamed.BaseFragment
import unnamed.Command
import unnamed.CommandListener
import unnamed.DialogDismissMode
import unnamed.ErrorReporter
import unnamed.NetworkAvailabilityCallback
import unnamed.PrefsStore
import unnamed.Presenter
import unnamed.ProgressDialogHelper
import unnamed.ProgressView
import unnamed.Severity
import unnamed.SlideOutPanel
import unnamed.ToastHolder

open class SAActivity<V : Presenter> : MVPActivity<V>(), ErrorReporter {


    private var loadingDialog: ProgressView? = null
    private var messageDialog: CommandListener? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var languageCode: String? = null

    open fun attachFragment(fragment: BaseFragment<*>) {
    }

    override fun getContext(): Context {
        return this
    }

    open fun showLoading() {
        loadingDialog?.show()
    }

    open fun hideLoading() {
        loadingDialog?.hideProgress()
    }

    /**
     * Blank or null messages are dropped. The previous toast kept in ToastHolder is cancelled
     * before the new one is shown and stored, so successive calls replace each other rather than
     * queue up.
     */
    open fun showToast(message: String?) {
        if (message.isNullOrBlank())
            return
        val toast = ToastHolder.toast
        toast?.cancel()
        val generateToast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        generateToast.show()
        ToastHolder.toast = generateToast
    }

    override fun showError(message: String?) {
        showMessage(message, Severity.ERROR)
    }

    /**
     * Creates the SlideOutPanel on first use and reuses it afterwards. An ERROR with a null or
     * empty message shows the common error string instead; other severities pass the message
     * through unchanged, even when it is null.
     */
    override fun showMessage(message: String?, severity: Severity) {
        if (messageDialog == null)
            messageDialog = SlideOutPanel(this)
        var newMessage = message
        if (severity == Severity.ERROR && newMessage.isNullOrEmpty()) {
            newMessage = getString(R.string.err_common)
        }
        messageDialog?.onMessage(newMessage, severity)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loadingDialog?.setProgressVisible(true)
    }

    override fun onCommand(command: Command) {
    }

    override fun onDestroy() {
        super.onDestroy()
        messageDialog?.onFinished()
        loadingDialog?.setProgressVisible(false)
    }

    /**
     * onPause follows onResume in the activity lifecycle, so the callback created and registered
     * there is present here for unregistering.
     */
    override fun onPause() {
        super.onPause()
        val connMgr = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager;
        connMgr.unregisterNetworkCallback(networkCallback!!)
    }

    override fun onRefresh() {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()

        // The callback object is built once, so the same instance is registered on each resume and
        // unregistered on each pause.
        if (networkCallback == null)
            networkCallback = NetworkAvailabilityCallback(this)

        val connMgr = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val request = NetworkRequest.Builder().build()
        connMgr.registerNetworkCallback(request, networkCallback!!)

        loadingDialog?.setProgressVisible(true)
    }

    override fun onStop() {
        super.onStop()
        loadingDialog?.setProgressVisible(false)
    }

    /**
     * Sets the action on the shared DialogDismissMode config, then creates the progress helper
     * that the later show, hide and visibility calls depend on.
     */
    override fun initViews() {
        super.initViews()
        DialogDismissMode.config.dismissAction = DialogDismissMode.Action.DISMISS_AND_PERFORM_CLICK
        loadingDialog = ProgressDialogHelper(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A null language leaves the locale as it is, because setLocale returns early on null.
        languageCode = PrefsStore.getLanguage()
        SAApplication.getInstance().setLocale(languageCode, this)

    }

}
