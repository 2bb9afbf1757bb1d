/*
 * Wraps an array of raw annotation values as one named argument and turns each element into a
 * typed, unnamed argument only when getArguments is called.
 */
package unnamed

class ArrayAnnotationArgument(name: Name?, private val values: Array<Any>) :
        AnnotationArgument(name), AnnotationValueHolder {

    override fun getArguments(): List<AnnotationArgument> {
        return values.map {
            // The enum check runs first, and anything unmatched becomes a constant; nested arrays
            // build their own children only when asked.
            if (ClassHelpers.isEnumClass(it.javaClass)) {
                EnumValueArgument(null, it as Enum<*>)
            } else if (it is Annotation) {
                AnnotationValueArgument(null, it)
            } else if (it is Array<*>) {
                ArrayAnnotationArgument(null, it as Array<Any>)
            } else if (it is Class<*>) {
                ClassValueArgument(null, it)
            } else {
                ConstantValueArgument(null, it)
            }
        }
    }
}
