/*
 * Declares a descriptor that keeps annotations through its base class and is property-aware.
 */
package unnamed

class AnnotatedPropertyDescriptor(annotations: Annotations, correspondingProperty: PropertyDescriptor) :
    AnnotatedDescriptorBase(annotations),
    PropertyAwareDescriptor
