/*
 * Contract offering an optional KotlinType together with a constructor value.
 */
package unnamed

interface TypeSource {
    fun getType(): KotlinType?

    val constructor: AbstractSimpleType
}
