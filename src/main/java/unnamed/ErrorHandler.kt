/*
 * Disposable handler that answers, for each throwable, whether to retry.
 */
package unnamed

interface ErrorHandler : Disposable {
    fun shouldRetry(t: Throwable): Boolean
}
