package unnamed

/**
 * A list node that can also be invoked directly as a throwable callback.
 */
abstract class ThrowableHandler : LockFreeLink(), Function1<Throwable, Unit> {
    abstract fun handleThrowable(throwable: Throwable)
}
