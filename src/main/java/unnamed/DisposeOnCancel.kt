/*
 * Disposes the held handle on cancellation and on invocation alike.
 */
package unnamed

class DisposeOnCancel(private val handle: Disposable) : BaseScopeHolder() {
    override fun onCancel(cause: Throwable?) = handle.dispose()
    override fun invoke(cause: Throwable?) = handle.dispose()
    override fun toString() = "DisposeOnCancel[$handle]"
}
