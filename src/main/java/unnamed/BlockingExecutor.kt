package unnamed

import java.util.concurrent.Executor

class BlockingExecutor : Executor {

    /**
     * JvmField exposes this as a plain field with no getter or setter.
     */
    @JvmField
    var dispatcher: TaskDispatcher? = null

    // Neither call has an implementation behind it; both always throw.
    override fun execute(block: Runnable) {
        throw NullPointerException()
    }

    override fun toString(): String {
        throw NullPointerException()
    }
}
