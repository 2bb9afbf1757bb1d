/*
 * Serializable immutable two-value holder with structural equality: pairs are equal when both
 * components are equal, and toString prints "(first, second)".
 */
package unnamed

import java.io.Serializable

class Pair<out A, out B>(
    val first: A,
    public val second: B
) : Serializable {
    public override fun toString(): String = "($first, $second)"

    public override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is Pair<*, *>) {
                if (first == other.first && second == other.second) {
                    return true
                }
            }
            return false
        }
        return true
    }

    public override fun hashCode(): Int {
        // Null components hash as 0, so Pair(null, 5) gives 0 * 31 + 5 = 5.
        var result = if (first != null) first.hashCode() else 0
        return result * 31 + if (second != null) second.hashCode() else 0
    }
}
