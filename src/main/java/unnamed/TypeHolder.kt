/*
 * Contract for an annotated argument projection that exposes its TypeProjection as metaInfo.
 */
package unnamed

interface TypeHolder : Annotated, ArgumentProjection {
    val metaInfo: TypeProjection
}
