package unnamed

import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.res.Configuration

/** The activities alive, in creation order. */
object ActivityStack {
    @JvmField
    val activities: MutableList<Activity> = ArrayList()

    @JvmStatic
    fun getInstance() = this
}

/** The application's component callbacks: nothing reacts to memory or configuration changes. */
object AppComponentCallbacks : ComponentCallbacks2 {
    @JvmStatic
    fun getInstance() = this

    override fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onLowMemory() {}

    override fun onTrimMemory(level: Int) {}
}

interface ViewEvent

interface ViewEventListener {
    fun onViewEvent(event: ViewEvent)
}

typealias MessageType = Severity
