/*
 * Declares a coroutine context element, stored under the Key2 key, that wraps continuations and is
 * told when one is released.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation

interface ContinuationInterceptor : CoroutineContext.Element
{
    companion object Key2 : CoroutineContext.Key<ContinuationInterceptor>
    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>
    fun releaseInterceptedContinuation(continuation: Continuation<*>)
}
