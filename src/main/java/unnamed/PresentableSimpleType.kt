/*
 * A simple type that keeps its presentableName: V0 returns it, T0_2 and Q0 build a new instance
 * with the same name, f, g and h but the new nullability, and O0, W0_2 and R0 return this
 * unchanged.
 */
package unnamed

/**
 * A simple type that carries a presentable name used when it is rendered.
 */
class PresentableSimpleType(
    val presentableName: String,
    constructor: k93,
    memberScope: v43,
    arguments: List<n93>,
    nullable: Boolean
) :
    l83(
        constructor,
        memberScope,
        arguments,
        nullable
    ) {

    override fun O0(
        kotlinTypeRefiner: fa3
    ): KotlinType = this

    override fun W0_2(
        kotlinTypeRefiner: fa3
    ): l83 = this

    override fun T0_2(
        newNullability: Boolean
    ): a93 {
        return PresentableSimpleType(
            presentableName,
            f,
            g,
            h,
            newNullability
        )
    }

    override fun V0(): String = presentableName

    override fun Q0(newNullability: Boolean): x93 {
        return T0_2(newNullability)
    }

    override fun R0(
        kotlinTypeRefiner: fa3
    ): x93 = this
}
