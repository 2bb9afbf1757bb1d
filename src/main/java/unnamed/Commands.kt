package unnamed

/** What a view sends its presenter: matched by type in handleCommand / onCommand. */
interface Command

/** A command that can also stand as a list node (LinkedListHead). */
interface Listener : Command {
    val isActive: Boolean get() = false
    val self: Any? get() = this
}
