/*
 * Holds a serializable line and column pair compared by value, where INVALID (-1, -1) marks an
 * absent position.
 */
package unnamed

import java.io.Serializable

class Position(val line: Int, val column: Int) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check means subclass instances never compare equal.
        if (other?.javaClass != javaClass) return false

        other as Position

        if (line != other.line) return false
        if (column != other.column) return false

        return true
    }

    override fun hashCode(): Int = line * 31 + column

    override fun toString(): String = "Position(line=$line, column=$column)"

    companion object {
        val INVALID = Position(-1, -1)
    }
}
