/* Stand-in for the Facebook SDK's callback manager (a sign-in service): callbacks by request code. */
package com.facebook.internal

import android.content.Intent
import com.facebook.CallbackManager

class CallbackManagerImpl : CallbackManager {
    fun interface Callback {
        fun onActivityResult(resultCode: Int, data: Intent?): Boolean
    }

    val callbacks = HashMap<Int, Callback>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        (callbacks[requestCode] ?: staticCallbacks[requestCode])?.onActivityResult(resultCode, data) ?: false

    companion object {
        @JvmStatic
        val staticCallbacks = HashMap<Int, Callback>()
    }
}
