/*
 * Declares how a view controls progress visibility and how it is shown.
 */
package unnamed

interface ProgressView {

    fun setProgressVisible(showProgress: Boolean)

    fun hideProgress()

    fun show()

}
