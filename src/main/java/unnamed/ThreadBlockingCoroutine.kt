/*
 * A scoped coroutine tied to one thread; when it completes on any other thread, it unparks that
 * thread, waking it if it is parked.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import java.util.concurrent.locks.LockSupport

class ThreadBlockingCoroutine<T>(
        parentContext: CoroutineContext,
        val blockedThread: Thread,
        val eventLoop: EventLoop?
) : AbstractCoroutine<T>(parentContext, true) {
    override fun isScoped(): Boolean = true
    override fun afterCompletion(state: Any?, mode: Int) {
        if (Thread.currentThread() != blockedThread)
            LockSupport.unpark(blockedThread)
    }
}
