package unnamed

/**
 * A descriptor for a function.
 */
interface FunctionFlags : FunctionDescriptor {
    /**
     * Redeclared here; the flags below add the function's declaration modifiers.
     */
    override val isSuspend: Boolean

    /**
     * Returns true if the function is declared as 'external'.
     */
    val isExternal: Boolean

    /**
     * Returns true if the function is declared as 'infix'.
     */
    val isInfix: Boolean

    /**
     * Returns true if the function is declared as 'inline'.
     */
    val isInline: Boolean

    /**
     * Returns true if the function is declared as 'operator'.
     */
    val isOperator: Boolean
}
