/*
 * Type-checker context holding comparison flags plus the refiner, preparator and type system to
 * use, each with a default. Both overrides accept only KotlinType markers.
 */
package unnamed

open class TypeCheckerContext(
    val isErrorTypeEqualsToAnything: Boolean,
    val allowSubtypeStubs: Boolean = true,
    val allowNullableMismatch: Boolean = true,
    val kotlinTypeRefiner: KotlinTypeRefiner = KotlinTypeRefiner.Default,
    val kotlinTypePreparator: KotlinTypePreparator = KotlinTypePreparator.Default,
    val typeSystemContext: TypeSystemContext = DefaultTypeSystemContext
) : TypeCheckerContextBase() {

    /**
     * Other markers throw IllegalArgumentException with their rendered form; the type is unwrapped
     * before preparation, while refinement receives it as is.
     */
    override fun prepareType(type: KotlinTypeMarker) = (type as? KotlinType ?: throw IllegalArgumentException(type.renderType().toString())).let {
        kotlinTypePreparator.prepare(it.unwrap())
    }

    override fun refineType(type: KotlinTypeMarker) = (type as? KotlinType ?: throw IllegalArgumentException(type.renderType().toString())).let {
        kotlinTypeRefiner.refineType(it)
    }
}
