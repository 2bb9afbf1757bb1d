/*
 * Shared singleton whose dispose does nothing and whose shouldRetry returns false for every cause.
 */
package unnamed

/**
 * No-op implementation of [Disposable].
 */
public object NonDisposableHandle : Disposable, ErrorHandler {
    override fun dispose() {}
    override fun shouldRetry(cause: Throwable): Boolean = false
    override fun toString(): String = "NonDisposableHandle"
}
