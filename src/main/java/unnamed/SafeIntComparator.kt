/*
 * Orders TypeRelation values and treats a null comparison result as equal.
 */
package unnamed

internal object SafeIntComparator : Comparator<TypeRelation> {
    override fun compare(o1: TypeRelation, o2: TypeRelation): Int {
        return TypeRelations.compare(o1, o2) ?: 0
    }
}
