/*
 * Predicate over reflected Method objects, bound to one owning class and usable as a one-argument
 * function; true means the method is kept.
 */
package unnamed

import java.lang.reflect.Method

internal class EnumMethodFilter(
    val owner: ReflectedClass
) : LambdaBase(1), OneArgFunction<Method, Boolean> {
    // Rejects synthetic methods and, for enums, the generated values()/valueOf(String)
    override fun invoke(method: Method): Boolean {
        // A valueOf whose parameters are not exactly one String is kept, and on a non-enum owner
        // both names are always kept.
        return !method.isSynthetic && !(owner.isEnum() && when (method.name) {
            "values" -> method.parameterTypes.size == 0
            "valueOf" -> method.parameterTypes.contentEquals(arrayOf(String::class.java))
            else -> false
        })
    }
}
