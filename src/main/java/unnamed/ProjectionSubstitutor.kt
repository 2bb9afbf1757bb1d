/*
 * Maps substitution keys to type projections, returning null for non-TypeHolder keys.
 */
package unnamed

class ProjectionSubstitutor: KeyedSubstitution(){
    override fun get(key: SubstitutionKey): TypeProjection? {
        val k = key as? TypeHolder?: return null
        // When d() is true, a() is wrapped in an OUT projection; otherwise metaInfo is returned as
        // is.
        return if(k.metaInfo.d()){
            TypeProjectionImpl(Variance.OUT,k.metaInfo.a())
        }else
            k.metaInfo
    }
}
