/*
 * Predicate that is true only when its argument is null.
 */
package unnamed

object IsNullPredicate : (Any?) -> Boolean {
    override fun invoke(v: Any?): Boolean {
        return v == null
    }
}
