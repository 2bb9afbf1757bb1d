/*
 * Exposes a fixed list of annotation descriptors as Annotations by handing emptiness, iteration
 * and printing to that list.
 */
package unnamed

internal class AnnotationsList(private val annotations: List<AnnotationDescriptor>) : Annotations {

    override fun isEmpty(): Boolean = annotations.isEmpty()

    override fun iterator(): Iterator<AnnotationDescriptor> = annotations.iterator()

    override fun toString() = annotations.toString()
}
