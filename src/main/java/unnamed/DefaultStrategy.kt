/*
 * Specializes ScopeStrategy so that requests for an empty member scope return the shared
 * EmptyMemberScope.
 */
package unnamed

class DefaultStrategy(
    moduleDescriptor: ModuleDescriptor,
    descriptor: Descriptor
) : ScopeStrategy(moduleDescriptor, descriptor) {
    override fun getEmptyMemberScope(): MemberScope {
        return MemberScope.EmptyMemberScope
    }
}
