package unnamed

/**
 * An empty state that only records whether it is active.
 */
class EmptyState(val active: Boolean) : gg3 {
    override fun d(): ug3? = null

    override fun isActive() = active

    override fun toString(): String {
        // Prints Active or New according to the flag. d always returns null.
        return "Empty{" + (if (active) "Active" else "New") + '}'
    }
}
