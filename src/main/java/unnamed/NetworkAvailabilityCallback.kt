/*
 * Reacts to connectivity changes for one activity, posting every reaction to its main handler. A
 * network that becomes available posts a ConnectedRunnable on the shared NetworkState, and a lost
 * one shows a network error toast through showNetworkError, which throttles using NetworkState's
 * shared fields.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.Network
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.base.common.SAActivity

class NetworkAvailabilityCallback(
    val activity: SAActivity<*>
) : ConnectivityManager.NetworkCallback() {

    companion object {
        fun showNetworkError(activity: SAActivity<*>) {
            val ts = System.currentTimeMillis()
            val last = ts - NetworkState.lastErrorTime
            val cond = last >= 3000L
            if (cond) {
                NetworkState.lastErrorTime = ts
            }
            // The toast shows when hasError is set or 3000 ms have passed since lastErrorTime;
            // after a toast at 10000 ms, a call at 11000 shows nothing unless hasError is true,
            // and a call at 13000 shows it.
            if (NetworkState.hasError || cond) {
                NetworkState.hasError = false
                activity.showToast(activity.getContext().getString(R.string.network_error))
            }
        }
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        activity.mainHandler.post(ConnectedRunnable(NetworkState.instance))
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        activity.mainHandler.post(
            Runnable {
                showNetworkError(activity)
            }
        )
    }
}
