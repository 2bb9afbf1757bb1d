/*
 * Holds a coroutine block until onStart, then clears the field and hands the block to
 * startCancellable with this coroutine as both receiver and completion.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class CoroutineBlockScope(
        parentContext: CoroutineContext,
        block: MyAbstractCoroutine.(Continuation<Unit>) -> Any?
) : AbstractCoroutine<Unit>(parentContext, false) {
    var block: (MyAbstractCoroutine.(Continuation<Unit>) -> Any?)? = block

    override fun onStart() {
        // A null block means onStart already ran, so a second start throws.
        val block = this.block ?: error("Already started")
        this.block = null
        startCancellable(block, this, this)
    }

}
