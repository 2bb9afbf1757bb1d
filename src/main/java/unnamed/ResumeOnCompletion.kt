/*
 * Job completion handler that resumes the waiting continuation with Unit whatever the cause, so a
 * failure or cancellation is not passed on to it.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

private class ResumeOnCompletion(
    job: Job,
    private val continuation: Continuation<Unit>
) : JobNode<Job>(job)  {
    override fun invoke(cause: Throwable?) = continuation.resume(Unit)
    override fun toString(): String = "ResumeOnCompletion[$continuation]"
}
