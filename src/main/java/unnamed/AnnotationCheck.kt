/*
 * Answers, as a no-argument Boolean function, whether the accessor's property descriptor carries
 * the marker annotation.
 */
package unnamed

class AnnotationCheck(val owner: PropertyImpl.Accessor) : Function0<Boolean> {

    override fun invoke(): Boolean {
        return owner.property().descriptor().annotations.hasAnnotation(AnnotationNames.MARKER)
    }

}
