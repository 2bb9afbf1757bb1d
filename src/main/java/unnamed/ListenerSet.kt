package unnamed

import java.util.concurrent.CopyOnWriteArraySet

/** Listeners without repeats; get() is a snapshot that stays valid while listeners change. */
open class ListenerSet<T> {
    private val listeners = CopyOnWriteArraySet<T>()

    fun add(listener: T): Boolean = listeners.add(listener)

    fun remove(listener: T): Boolean = listeners.remove(listener)

    fun get(): List<T> = listeners.toList()
}

