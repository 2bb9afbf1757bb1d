/*
 * Base for the app's MVP fragments: errors and messages go to the host activity, each resume
 * reapplies the stored language as the locale, and refreshChildren walks down through nested
 * fragments so subclasses can reload their data after calling super.
 */
package unnamed

import android.content.Context

import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.base.common.SAActivity

open class BaseFragment<V : MvpView?> : MvpFragment<V>(),
    ErrorReporter {
        /**
         * Fails with a cast exception when the host activity is not a ParentPresenter.
         */
        override fun parentPresenter(): ParentPresenter {
           return activity as ParentPresenter
        }
    /**
     * Recurses depth first; children that are not BaseFragment, and everything below them, are
     * skipped.
     */
    open fun refreshChildren() {
        for (fragment in childFragmentManager.fragments) {
            if (fragment is BaseFragment<*>) {
                fragment.refreshChildren()
            }
        }
    }

    var currentLanguage: String? = null

    override fun requireContext2(): Context {
        // Throws NullPointerException while the fragment is not attached, because context is then
        // null.
        return context!!
    }

    override fun showError(msg: String) {
        if (activity is SAActivity<*>) {
            (activity as SAActivity<*>?)!!.showMessage(msg, Severity.ERROR)
        }
    }

    override fun showMessage(msg: String, type: Severity) {
        if (activity is ErrorReporter) {
            (activity as ErrorReporter?)!!.showMessage(msg, type)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        val activity = activity
        if (activity is SAActivity<*>) {
            (activity as SAActivity<*>?)!!.attachFragment(this)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        // The locale is set before super.onResume, and only while the fragment still has a
        // context.
        currentLanguage = PrefsStore.getLanguage()
        val context = context
        if (context != null) {
            SAApplication.getInstance().setLocale(currentLanguage, context)
        }
        super.onResume()
    }
}
