/*
 * Supplies the containing class's members: interfaces get one from MemberFactory.create with
 * false, classes one with true, and any other kind gets none.
 */
package unnamed

class ContainingClassMembers(storageManager: ReactiveFactory, containingClass: ClassDescriptor): AbstractMemberScope<Member>(storageManager, containingClass) {
    override fun computeMembers(): List<Member> = when ((containingClass as ClassDescriptor).kind) {
        ClassKind.INTERFACE -> listOf(MemberFactory.create(containingClass, false))
        ClassKind.CLASS -> listOf(MemberFactory.create(containingClass, true))
        else -> emptyList()
    }

}
