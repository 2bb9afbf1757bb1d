package unnamed

import kotlinx.coroutines.Job

internal class ChildCancellationHandler(
    parent: Job,
    @JvmField val child: CancellableContinuation<*>
) : JobNode<Job>(parent) {

    // Cancels the child continuation with the cancellation cause of the parent job
    override fun onCancellation(e: Throwable?) {
        // Ignores e and cancels the child with the parent job's cancellation exception.
        child.cancel(job.getCancellationException())
    }

    override fun invoke(cause: Throwable?) = onCancellation(cause)

    override fun toString(): String = "ChildContinuation[$child]"
}
