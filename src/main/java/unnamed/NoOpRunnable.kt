/*
 * Shared Runnable whose run method does nothing.
 */
package unnamed

object NoOpRunnable : Runnable {
    override fun run() {
    }
}
