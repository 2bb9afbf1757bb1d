/*
 * Describes one class declaration as read-only data: its kind and modifier flags, qualified name,
 * type relations and collections of member descriptors, with a related descriptor exposed through
 * original.
 */
package unnamed

interface ClassDescriptor3: DeclarationDescriptor, Annotated, Named{

    val kind: ClassKind

    val isCompanionObject: Boolean
    val isData: Boolean
    val isInline: Boolean
    val isInner: Boolean
    val isExternal: Boolean
    val isFun: Boolean

    val fqName: FqName

    val original: ClassDescriptor3

    val superTypes: Collection<TypeInfo>

    val sealedSubclasses: Collection<TypeInfo>

    val nestedClassNames: Collection<Name>

    val constructors: Collection<ConstructorDescriptor>

    val functions: Collection<MemberDescriptor>

    val properties: Collection<PropertyDescriptor>

    val fields: Collection<FieldDescriptor>

}
