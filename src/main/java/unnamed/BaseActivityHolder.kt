/*
 * Base holder pairing an activity with a replaceable, nullable login listener.
 */
package unnamed

import android.app.Activity

abstract class BaseActivityHolder(val activity: Activity, var callback: LoginListener?) {
    val loginListener: LoginListener? get() = callback
}
