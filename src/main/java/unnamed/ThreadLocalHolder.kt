/*
 * Lazily creates and caches a ThreadBinding for the calling thread, so each thread gets its own
 * event loop.
 */
package unnamed

object ThreadLocalHolder {
    val threadLocal = ThreadLocal<EventLoopBase?>()

    fun getCurrent(): EventLoopBase {
        var info = threadLocal.get()
        if (info == null) {
            val thread = Thread.currentThread()
            info = ThreadBinding(thread)
            threadLocal.set(info)
        }
        return info
    }
}
