/*
 * Lazily works out the return type of the callable in owner.container. For a suspend function
 * whose caller's last parameter is a Continuation, the type is the lower bound of that
 * continuation's single wildcard argument, so Continuation<? super String> gives String. If it
 * isn't suspend, or any step fails to match, it falls back to the caller's declared return type.
 */
package unnamed

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Lambda

class ReturnTypeResolver(val owner: ReturnTypeHolder) : Lambda<Type>(0), Function0<Type> {

    override fun invoke(): Type {
        val container = owner.container
        var descriptor = container.getDescriptor()
        var function = descriptor as? FunctionMember
        var response: Type? = null

        // For suspend functions the real return type is the lower bound of the continuation's type argument
        if (function != null && function.isSuspend()) {
            var paramTypes = container.getCaller().getParameterTypes()
            var lastParameter = lastItem(paramTypes)
            var parameterizedType = lastParameter as? ParameterizedType
            if (parameterizedType != null && parameterizedType.rawType == Continuation::class.java) {
                var arguments = parameterizedType.actualTypeArguments
                var typeArguments = singleItem(arguments)
                val wildcardType = typeArguments as? WildcardType
                wildcardType?.let {
                    val list = it.lowerBounds
                    if (list != null) {
                        response = firstItem(list)
                    }
                }
            }
        }
        return response ?: owner.container.getCaller().returnType
    }
}
