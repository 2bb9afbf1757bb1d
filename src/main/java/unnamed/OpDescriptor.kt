/*
 * Decides a lock-free link operation once and then applies it to the affected node. transform
 * reads the shared _consensus and calls prepare only when no decision exists yet. It publishes the
 * result with a CAS, so every thread uses the same decision. A null decision means success: the
 * node's next moves from this descriptor to newNode, and otherwise back to originalNext.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

abstract class OpDescriptor<T> : Transformer() {
    @Volatile
    var _consensus: Any? = DecisionConstants.NO_DECISION

    abstract fun prepare(affected: T): Any?

    @Suppress("UNCHECKED_CAST")
    final override fun transform(op: Any?) : Any? {
        var decision = _consensus
        if (decision === DecisionConstants.NO_DECISION) {
            decision = this.prepare(op as T)
            Debug.assert { decision !== DecisionConstants.NO_DECISION }
            // another thread may have decided first; its decision wins
            if (!consensusUpdater.compareAndSet(this, DecisionConstants.NO_DECISION, decision)) {
                decision = _consensus
            }
        }
        val addOp = this as LockFreeLink.Op
        val affected = op as LockFreeLink
        val success = decision == null
        val update = if (success) addOp.newNode else addOp.originalNext
        // Only the thread whose CAS replaces the descriptor finishes linking newNode, and only on
        // success.
        if (update != null && LockFreeLink.updater.compareAndSet(affected, addOp, update) && success) {
            addOp.newNode.finishLink(addOp.originalNext!!)
        }
        return decision
    }

    companion object {
        @JvmField
        val consensusUpdater = AtomicReferenceFieldUpdater.newUpdater(OpDescriptor::class.java, Any::class.java, "_consensus")
    }
}
