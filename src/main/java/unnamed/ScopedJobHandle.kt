/*
 * Job bound to a parent that, when built, caches whether any ancestor reports w(). Its w() returns
 * that cached flag, and x() is always true.
 */
package unnamed

import kotlinx.coroutines.Job

internal open class ScopedJobHandle(parent: Job): JobSupport(true), CoroutineHandle {
    // Set when some job up the chain of parent handles reports w()
    val flaggedByAncestor: Boolean

    init {
        initParentJob(parent)
        var flagged = false
        // The walk stops at the first flagged ancestor or at the first parent handle that is not a
        // ChildJobHandle.
        var parentJob = (parentHandle as? ChildJobHandle)?.job
        while (parentJob != null) {
            if (parentJob.w()) {
                flagged = true
                break
            }
            parentJob = (parentJob.parentHandle as? ChildJobHandle)?.job
        }
        flaggedByAncestor = flagged
    }

    override fun w(): Boolean = flaggedByAncestor

    override fun x(): Boolean = true
}
