/*
 * Dispatch task fixed to non-blocking mode; disposing it does nothing.
 */
package unnamed

object NonBlockingDispatcher : DispatchTask {
    @JvmField
    val defaultMode: DispatchMode = DispatchMode.NON_BLOCKING

    override fun getMode(): DispatchMode = DispatchMode.NON_BLOCKING
    override fun dispose() { }
}
