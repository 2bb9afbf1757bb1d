/*
 * Classifies one Java class descriptor by its computed internal name. The name is checked against
 * the hidden, visible and drop sets, and the matching visibility is recorded in the shared holder.
 * NOT_CONSIDERED is reported when nothing matched.
 */
package unnamed

class ClassVisibilityFilter(val fqName: String, val resultHolder: Ref<MemberVisibilityRules.Visibility?>) : ComputedFunction() {
    override val result: Any
        get() = resultHolder.element ?: MemberVisibilityRules.Visibility.NOT_CONSIDERED

    override fun accept(classDescriptor: Any): Boolean {
        val javaClass = classDescriptor as JavaClassDescriptor
        val internalName = computeInternalName(TypeMappingConfig, javaClass, fqName)
        if (internalName in MemberSignatureSets.hiddenNames) {
            resultHolder.element = MemberVisibilityRules.Visibility.HIDDEN
        } else if (internalName in MemberSignatureSets.visibleNames) {
            resultHolder.element = MemberVisibilityRules.Visibility.VISIBLE
        } else if (internalName in MemberSignatureSets.dropNames) {
            resultHolder.element = MemberVisibilityRules.Visibility.DROP
        }
        // Returns true only while the holder is still null. Hidden is checked first, so a name in
        // several sets is recorded as HIDDEN.
        return resultHolder.element == null
    }
}
