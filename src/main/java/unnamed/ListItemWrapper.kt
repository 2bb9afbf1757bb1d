/*
 * Node wrapping a LinkedListHead that always reports itself as inactive.
 */
package unnamed

internal class ListItemWrapper(override val list: LinkedListHead) : Node {
    override val isActive: Boolean
        get() = false

    override fun toString(): String = if (DEBUG) list.describeState("New") else super.toString()
}
