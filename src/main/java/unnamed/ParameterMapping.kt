/*
 * Substitutes type parameters by position: a type parameter key gets the argument at its index, if
 * the parameter there has the same name.
 */
package unnamed

class ParameterMapping(val parameters: Array<TypeParameterDescriptor>,
                       val arguments: Array<TypeProjection>,
                       val nullable: Boolean) : TypeSubstitution() {

    init {
        // Extra arguments are allowed. This check only runs with JVM assertions enabled.
        assert(parameters.size <= arguments.size) {
            "Number of arguments should not be less than number of parameters, " + "but: parameters=${parameters.size}, args=${arguments.size}"
        }
    }


    override fun isNullable(): Boolean {
        return nullable
    }

    override fun getArgument(key: KotlinType): TypeProjection? {
        val descriptor = key.constructor.declarationDescriptor as? TypeParameterDescriptor ?: return null

        val index = descriptor.index
        // Example: parameters [A, B] and key B at index 1 give arguments[1]. A key named C at
        // index 1 gives null.
        return if (index < parameters.size && parameters[index].name == descriptor.name) arguments[index] else null
    }

    override fun isEmpty(): Boolean {
        return arguments.isEmpty()
    }
}
