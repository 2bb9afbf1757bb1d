/*
 * Continuation whose resume is split into a try step that returns a token and a completion step
 * taking it, with cancellation hooks.
 */
package unnamed

import kotlin.coroutines.Continuation

internal interface CancellableContinuation<in T> : Continuation<T> {
    fun tryResume(value: T, idempotent: Any?): Any?

    fun completeResume(token: Any)

    fun tryResumeWithException(exception: Throwable): Any?

    fun cancel(cause: Throwable?): Boolean

    public fun invokeOnCancellation(handler: (cause: Throwable?) -> Unit)
}
