package unnamed

import kotlinx.coroutines.Job

internal abstract class JobNode<out J : Job>(
    @JvmField val job: J
) : Remover, Disposable, ThrowableHandler() {
    override val isActive: Boolean get() = true
    override val list: LinkedListHead? get() = null
    override fun dispose() {
        val support = job as JobSupport
        // Clear the job state if it is this node, otherwise unlink this node from the job's list
        while (true) {
            val state = support.state
            // Another holder now owns the state; this node needs unlinking only when a list holds
            // it.
            if (state !is JobNode<*>) {
                if (state is Remover && state.list != null) {
                    remove()
                }
                return
            }
            if (state !== this) return
            // A lost swap means the state changed, so loop and read again.
            if (JobSupport.STATE_UPDATER.compareAndSet(support, state, JobStates.EMPTY_ACTIVE)) return
        }
    }
}
