/*
 * Provides a list head that always reports itself active and returns itself as self. When
 * Debug.enabled is set, toString lists the JobNode entries found by walking the nodes.
 */
package unnamed

class LinkedListHead : ListHeadNode(), Listener {
    override val isActive: Boolean
        get() = true

    override val self: LinkedListHead
        get() = this

    override fun toString(): String {
        return if (Debug.enabled) describeState("Active") else super.toString()
    }

    /**
     * Builds text such as List{Active}[a, b]. Nodes that are not JobNode are skipped, and isFirst
     * keeps a comma from appearing before the first entry.
     */
    fun describeState(state: String): String {
        val sb = StringBuilder()
        sb.append("List{")
        sb.append(state)
        sb.append("}[")
        var isFirst = true
        // Walk the circular list from the first node back to this head
        var node = next as ListNode
        // The walk ends only when it reaches this head again.
        while (node != this) {
            if (node is JobNode<*>) {
                if (isFirst) isFirst = false else sb.append(", ")
                sb.append(node)
            }
            node = node.nextNode
        }
        sb.append("]")
        return sb.toString()
    }
}
