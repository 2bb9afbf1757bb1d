package unnamed

/**
 * A function reference adapter from a function reference to
 * the type checker equality function
 */
class EqualTypesFunctionReference(
    typeChecker: ma3
) : if2(2, typeChecker),
    Function2<KotlinType, KotlinType, Boolean> {

    override fun getName() = "equalTypes"

    /**
     * JVM descriptor for two KotlinType parameters and a boolean (Z) result.
     */
    override fun getSignature(): String = "equalTypes(Lorg/jetbrains/kotlin/types/KotlinType;Lorg/jetbrains/kotlin/types/KotlinType;)Z"

    override fun getOwner(): og2 = wf2.a(ma3::class.java)

    /**
     * Arity 2 given to the superclass matches these two parameters.
     */
    override fun invoke(p1: KotlinType, p2: KotlinType): Boolean =
        (receiver as ma3).equalTypes(p1, p2)
}
