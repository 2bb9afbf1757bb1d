/*
 * Maps a reflected Java field to the caller object used to access a property. The field is applied
 * as the argument of this one-argument lambda. It chooses static or instance access, checked or
 * unchecked form, and bound or unbound receiver. Checked forms take only the field. Unchecked
 * forms also take the type from typeResolver, and bound instance forms take the receiver from
 * ReceiverUtils.
 */
package unnamed

import java.lang.reflect.Field
import java.lang.reflect.Modifier
import kotlin.jvm.internal.Lambda

class FieldPropertyMapper(
    private val propertyRef: PropertyImpl.Accessor,
    private val requiresCheck: Boolean,
    private val typeResolver: TypeResolver,
    private val signatureTracker: SignatureTracker
) : Lambda<FieldCaller<out Field>>(1), Function1<Field, FieldCaller<out Field>> {

    override fun invoke(field: Field): FieldCaller<Field> {
        val descriptor = propertyRef.property().descriptor()
        val containingDeclaration = descriptor.containingDeclaration
        // Companion members are not accessed statically unless the outer declaration is an
        // interface or annotation class and the property is not a flagged compiled one
        val skipStatic = (DescriptorChecks.isCompanion(containingDeclaration)
                && (containingDeclaration.containingDeclaration.let {
                    !DescriptorChecks.isKind(it, DeclarationKind.INTERFACE) && !DescriptorChecks.isAnnotationClass(it)
                } || descriptor is CompiledProperty && PropertyFlags.hasFieldFlag(descriptor.metadata)))
        // Static access needs both a static field and skipStatic false. A static field that
        // skipStatic rules out falls through to the instance branches.
        return if (!skipStatic && Modifier.isStatic(field.modifiers)) {
            // Only annotated static fields get callers that tell bound from unbound references.
            // Otherwise a plain static caller is used whether or not the reference is bound.
            if (signatureTracker.isAnnotated) {
                if (requiresCheck) {
                    if (propertyRef.isBound()) {
                        FieldCaller.Checked.BoundStatic(field)
                    } else {
                        FieldCaller.Checked.Static(field)
                    }
                } else {
                    if (propertyRef.isBound()) {
                        FieldCaller.Unchecked.BoundStatic(field, typeResolver.resolve())
                    } else {
                        FieldCaller.Unchecked.Static(field, typeResolver.resolve())
                    }
                }
            } else if (requiresCheck) {
                FieldCaller.Checked.PlainStatic(field)
            } else {
                FieldCaller.Unchecked.PlainStatic(field, typeResolver.resolve())
            }
        } else if (requiresCheck) {
            if (propertyRef.isBound()) {
                FieldCaller.Checked.BoundInstance(field, ReceiverUtils.boundReceiver(propertyRef))
            } else {
                FieldCaller.Checked.Instance(field)
            }
        } else {
            if (propertyRef.isBound()) {
                FieldCaller.Unchecked.BoundInstance(field, typeResolver.resolve(), ReceiverUtils.boundReceiver(propertyRef))
            } else {
                FieldCaller.Unchecked.Instance(field, typeResolver.resolve())
            }
        }
    }
}
