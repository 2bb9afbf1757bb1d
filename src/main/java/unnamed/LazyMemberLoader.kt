/*
 * Defers member resolution: each invocation asks the owner's resolver to resolve the descriptor in
 * its context.
 */
package unnamed

class LazyMemberLoader(
    private val owner: ModuleOwner,
    private val descriptor: MemberDescriptor,
    private val context: MemberContext
) : () -> LazyResult<*> {
    override fun invoke(): LazyResult<*> {
        return owner.components.container.resolver.resolve(descriptor, context)
    }
}
