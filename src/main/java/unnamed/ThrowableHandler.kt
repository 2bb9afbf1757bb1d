/*
 * LockFreeLink subtype usable as a Throwable callback; handleThrowable simply calls invoke.
 */
package unnamed

abstract class ThrowableHandler : LockFreeLink(), Function1<Throwable?, Unit> {
    open fun handleThrowable(throwable: Throwable) = invoke(throwable)
}
