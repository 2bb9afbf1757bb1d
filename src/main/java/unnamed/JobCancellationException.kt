/*
 * Represents the cancellation of a coroutine job and carries the job, a message and an optional
 * cause. Instances are compared and hashed by message, job and cause instead of by identity. A
 * stack trace is captured and a copy is made only when Debug.DEBUG is set.
 */
package unnamed

import kotlinx.coroutines.Job

import java.util.concurrent.CancellationException

@Suppress("KDocMissingDocumentation")
internal class JobCancellationException(
    message: String,
    cause: Throwable?,
    @JvmField val job: Job
) : CancellationException(message), CopyableThrowable {
    /**
     * The cause is attached here only when it is present, because the superclass constructor takes
     * just the message.
     */
    init {
        if (cause != null) {
            initCause(cause)
        }
    }

    // override to compare JobCancellationExceptions by their content, not by reference
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        return other is JobCancellationException
                && other.message == message
                && other.job == job
                && other.cause == cause
    }

    override fun hashCode(): Int {
        // The message is never null here, because the constructor requires one.
        var result = message!!.hashCode()
        result = 31 * result + job.hashCode()
        result = 31 * result + (cause?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "${super.toString()}; job=$job"

    override fun createCopy(): Throwable? {
        if (!Debug.DEBUG) return null
        // In debug mode a new instance is returned with this exception as its cause
        return JobCancellationException(message!!, this, job)
    }

    override fun fillInStackTrace(): Throwable {
        return if (Debug.DEBUG) super.fillInStackTrace() else this
    }

}
