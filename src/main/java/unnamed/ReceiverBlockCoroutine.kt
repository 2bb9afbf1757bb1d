/*
 * Runs a suspending block on a receiver as a two-step state machine. The first resume invokes the
 * block with this continuation. The second returns the block's result after rethrowing any
 * failure.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

// The first completion and context are captured but not used; the second pair goes to the superclass.
@Suppress("UNUSED_PARAMETER")
class ReceiverBlockCoroutine(
        outerCompletion: Continuation<Any?>?,
        outerContext: CoroutineContext?,
        completion: Continuation<Any?>?,
        context: CoroutineContext?,
        val block: Function2<Any?, Continuation<Any?>, Any?>?,
        val receiver: Any?
) : ContinuationImpl(completion, context) {

    /**
     * 0 before start, 1 while the block runs, 2 once done. Any further resume throws.
     */
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        return when (label) {
            0 -> {
                label = 1
                // Raises a failure passed in at start before the block ever runs.
                CommonUtils.throwOnFailure(result)
                (block as Function2<Any?, Continuation<Any?>, Any?>).invoke(receiver, this)
            }
            1 -> {
                label = 2
                CommonUtils.throwOnFailure(result)
                result
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
