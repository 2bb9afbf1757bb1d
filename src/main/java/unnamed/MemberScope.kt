/*
 * Declares how a scope looks up functions and variables by name and lookup location, and the sets
 * of function, variable and classifier names it holds. EmptyMemberScope reports empty name sets,
 * and ALWAYS_TRUE is a name filter that accepts every name.
 */
package unnamed

interface MemberScope : ResolutionScope {

    fun getContributedFunctions(name: Name, location: LookupLocation): Collection<SimpleFunctionDescriptor>

    fun getContributedVariables(name: Name, location: LookupLocation): Collection<PropertyDescriptor>

    fun getFunctionNames(): Set<Name>

    fun getVariableNames(): Set<Name>

    /**
     * Unlike the other name sets this one may be null; EmptyMemberScope narrows it to a non-null
     * empty set.
     */
    fun getClassifierNames(): Set<Name>?

    object EmptyMemberScope : MemberScopeImpl() {
        override fun getFunctionNames(): Set<Name> {
            return emptySet()
        }

        override fun getVariableNames(): Set<Name> {
            return emptySet()
        }

        override fun getClassifierNames(): Set<Name> {
            return emptySet()
        }
    }

    companion object {
        val ALWAYS_TRUE: (Name) -> Boolean = { true }
    }
}
