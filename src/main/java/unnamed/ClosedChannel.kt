/*
 * Marks a closed channel: every send or receive attempt on it returns the resumed token at once,
 * and store and completeResumeReceive only assert that token. take and getPollResult return the
 * node itself.
 */
package unnamed

internal class ClosedChannel<E>() : ChannelNode<E>(), Slot<E> {

    @JvmField
    var cause: Throwable? = null

    override fun trySend(item: E, idempotent: Any?): Any? = ChannelTokens.RESUMED

    override fun exchange(t: E, cont: Any?): Any? = trySend(t, cont)

    override fun completeResumeReceive(token: Any) {
        if (DebugFlags.assertionsEnabled && token !== ChannelTokens.RESUMED) throw AssertionError()
    }

    override fun tryResumeReceive(value: Any?): Any? = ChannelTokens.RESUMED

    override fun store(token: Any?) {
        if (DebugFlags.assertionsEnabled && token !== ChannelTokens.RESUMED) throw AssertionError()
    }

    /**
     * Falls back to a new ChannelClosedException when no cause was recorded.
     */
    fun getClosedException(): Throwable = cause ?: ChannelClosedException("Channel was closed")

    override fun take(): Any = this

    override fun getPollResult(): Any = this

    override fun toString(): String = "Closed[null]"
}
