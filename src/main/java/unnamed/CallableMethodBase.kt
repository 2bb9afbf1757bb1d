/*
 * Wraps a reflected Method as a ReflectionCaller that reports its parameter and return types and
 * invokes it. InstanceMethodCaller takes the receiver as its first argument, while
 * BoundMethodCaller keeps a fixed receiver and passes every argument through. Both check the
 * argument count before invoking.
 */
package unnamed

import java.lang.reflect.Member
import java.lang.reflect.Method
import java.lang.reflect.Type

abstract class CallableMethodBase(
    val method: Method,
    private val parameterTypes: List<Type>
) : ReflectionCaller {

    private val returnType: Type = method.returnType

    override fun getParameterTypes(): List<Type> = parameterTypes

    override fun getReturnType(): Type = returnType

    override fun getMember(): Member? = null

    // Concrete subclasses
    class InstanceMethodCaller(
        unboxMethod: Method
    ) : CallableMethodBase(
        method = unboxMethod,
        parameterTypes = listOfOne(unboxMethod.declaringClass)
    ) {
        override fun call(args: Array<Any?>): Any? {
            checkArgumentCount(this, args)
            // args[0] is the receiver, and only the arguments after it are spread into invoke, so
            // a call carrying only the receiver invokes with no arguments.
            val instance = args[0]
            val rest = if (args.size > 1) {
                copyRange(args, 1, args.size)
            } else {
                arrayOf<Any?>() // no extra args
            }
            return method.invoke(instance, *rest)
        }
    }

    class BoundMethodCaller(
        unboxMethod: Method,
        val receiver: Any?
    ) : CallableMethodBase(
        method = unboxMethod,
        parameterTypes = EmptyTypes.INSTANCE
    ), BoundReceiverCaller {
        override fun call(args: Array<Any?>): Any? {
            checkArgumentCount(this, args)
            return method.invoke(receiver, *args)
        }
    }
}
