/*
 * Function object that, when invoked, asks the owner's annotation resolver to resolve the
 * descriptor for the owner's annotation owner. It returns the result copied into a list.
 */
package unnamed

class LazyAnnotations2(
    private val owner: LazyContext2,
    private val annotationsDescriptor: AnnotationsDescriptor
) :
    () -> List<AnnotationDescriptor> {

    override fun invoke(): List<AnnotationDescriptor> {
        val annotationResolver = owner.components.annotationResolver
        return annotationResolver.resolveAnnotations(owner.annotationOwner, annotationsDescriptor).toList()
    }
}
