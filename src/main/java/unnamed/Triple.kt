package unnamed

import java.io.Serializable

/**
 * Java serialization succeeds only when all three values are serializable.
 */
data class Triple<out A, out B, out C>(
    val first: A, val second: B, val third: C
) : Serializable {
    /**
     * Returns string representation of the [Triple] including its [first], [second] and [third] values.
     */
    override fun toString(): String = "($first, $second, $third)"
}
