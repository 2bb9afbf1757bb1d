/*
 * A job node that passes the job's completion cause, null or a throwable, on to a stored handler.
 */
package unnamed

import kotlinx.coroutines.Job

internal class InvokeOnCompletion(
    job: Job,
    val handler: (Throwable?) -> Unit
) : JobNode<Job>(job) {

    override fun invoke(cause: Throwable?) {
        handler.invoke(cause)
    }

    override fun toString() = "InvokeOnCompletion[${DebugStrings.simpleClassName(this)}@${DebugStrings.hexAddress(this)}]"
}
