/*
 * Base continuation for restricted-suspension coroutines: construction rejects any completion
 * whose context is not EmptyCoroutineContext, and its own context is always EmptyCoroutineContext.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class RestrictedSuspendCoroutine(completion: Continuation<Any?>?) :
    BaseContinuation(completion) {
  init {
    require(completion == null || completion.context === EmptyCoroutineContext) {
      "Coroutines with restricted suspension must have EmptyCoroutineContext"
    }
  }

  public override val context: CoroutineContext
    get() = EmptyCoroutineContext
}
