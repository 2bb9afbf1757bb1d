/*
 * Wraps a continuation so that resumption races against suspension through the atomic _decision
 * field. A resume that arrives while undecided only records that it came early and returns without
 * dispatching; once suspended, the result is passed on to the base resumeWith.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class CancellableResumer<in T>(
    context: CoroutineContext,
    uCont: Continuation<T>
) : CoroutineBase<T>(
    context,
    uCont
) {

    companion object {
        @JvmField
        val DECISION_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater<CancellableResumer<*>>(
                CancellableResumer::class.java,
                "_decision"
            )
    }

    @Volatile
    @JvmField
    var _decision = 0

    override val resumeMode: Int get() = 1

    // 0 = undecided, 1 = suspended, 2 = resumed before the result was requested
    override fun resumeWith(state: Any?, mode: Int) {
        while (true) {
            val decision = _decision
            when (decision) {
                // A failed compareAndSet means another thread changed _decision at the same
                // moment, so the loop reads it again; resuming a second time throws.
                0 -> if (DECISION_UPDATER.compareAndSet(this, 0, 2)) return
                1 -> break
                else -> throw IllegalStateException("Already resumed")
            }
        }
        super.resumeWith(state, mode)
    }
}
