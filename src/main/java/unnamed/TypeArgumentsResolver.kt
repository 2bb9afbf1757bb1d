/*
 * Lazily gives the type arguments of the container's Java type; a null Java type makes !! throw.
 */
package unnamed

import java.lang.reflect.Type
import kotlin.jvm.internal.Lambda

class TypeArgumentsResolver(val owner: TypeArgumentsHolder) : Lambda<List<Type>>(0), Function0<List<Type>> {

    override fun invoke(): List<Type> {
        var type = owner.container.getJavaType()!!
        var arguments = typeArgumentsOf(type)
        return arguments
    }
}
