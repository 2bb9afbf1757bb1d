/*
 * Coroutine context element that reads and writes a state value for a context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface StateSerializer<S> : CoroutineContext.Element {
    fun readState(context: CoroutineContext): S

    fun writeState(context: CoroutineContext, state: S)
}
