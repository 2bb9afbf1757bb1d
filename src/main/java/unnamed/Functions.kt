package unnamed

/** A function object that knows how many arguments it takes. */
open class LambdaBase(val arity: Int)

typealias OneArgFunction<P, R> = (P) -> R

/** The marker every screen contract extends. */
interface BaseContract
