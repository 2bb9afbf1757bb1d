/*
 * A coroutine job that can report the CancellationException describing its cancellation.
 */
package unnamed

import java.util.concurrent.CancellationException

interface CancellableJob: CoroutineJob {
    fun getCancellation(): CancellationException
}
