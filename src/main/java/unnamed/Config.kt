/*
 * Holds conversion settings; DEFAULT is non-strict and quiet, with no source or target.
 */
package unnamed

class Config(val source: SourceType?, val target: TargetType?, val strict: Boolean, val verbose: Boolean = false) {
    companion object {
        val EMPTY: Config? = null
        val DEFAULT = Config(null, null, false)
    }
}
