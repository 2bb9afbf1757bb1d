/*
 * Groups a type parameter with its in and out projection types.
 */
package unnamed

class TypeParameterProjection2(
        @JvmField val typeParameter: TypeParameterDescriptor,
        @JvmField val inProjection: KotlinType,
        @JvmField val outProjection: KotlinType
)
