/*
 * Getter that is also a function from S to A and exposes a Lens.
 */
package unnamed

interface ValueLens<S: Any, A> : Getter<A>, (S) -> A {

    fun get(receiver: S): A

    val lens: Lens<S, A>

    interface Lens<S, A> : Accessor<A>, (S) -> A
}
