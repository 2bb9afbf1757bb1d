/*
 * Declares a member provider that can test whether it supports an owner name and collect members
 * for that owner.
 */
package unnamed

interface ClassContributor : MemberProvider {

    fun isSupported(owner: QualifiedName): Boolean

    fun collectMembers(owner: QualifiedName, members: Collection<MemberDescriptor>)

}
