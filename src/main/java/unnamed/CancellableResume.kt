/*
 * Cancellation record for a continuation, using the given cause or else a CancellationException
 * naming the continuation. The _resumed flag is changed atomically through resumedUpdater.
 */
package unnamed

import kotlin.coroutines.Continuation

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class CancellableResume(
        continuation: Continuation<*>,
        rootCause: Throwable?,
        handleCancellationExceptionOnly: Boolean
) : AbstractCancellable(rootCause ?: CancellationException("Continuation $continuation was cancelled normally"), handleCancellationExceptionOnly) {

    // Updated through resumedUpdater, which finds it by name
    @Volatile
    @JvmField
    var _resumed = 0

    /**
     * The updater finds _resumed by name when this companion loads, so renaming that field makes
     * loading fail.
     */
    companion object {
        @JvmField
        val resumedUpdater: AtomicIntegerFieldUpdater<CancellableResume> =
                AtomicIntegerFieldUpdater.newUpdater(CancellableResume::class.java, "_resumed")
    }
}
