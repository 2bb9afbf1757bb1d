/*
 * Converts values of T to and from strings, names and nodes, with a default.
 */
package unnamed

interface ValueConverter<T : Any> {
    fun fromString(string: String): T
    fun fromName(name: String): T

    fun format(value: T): String
    fun normalize(value: T): T

    fun getDefault(): T

    fun fromNode(node: Node): T?
}
