/*
 * A KotlinType wrapper whose type comes from computation through storageManager's lazy value,
 * which Q0 reads. R0 reports whether that value has finished, and O0 wraps a refining computation
 * in a new wrapper.
 */
package unnamed

/**
 * A type whose delegate is computed lazily through the storage manager.
 */
class LazyTypeWrapper(
    val storageManager: s73,
    val computation: () -> KotlinType
) : z93() {

    val lazyValue: o73<KotlinType> = storageManager.a(computation)

    override fun Q0(): KotlinType = lazyValue.invoke()

    override fun R0(): Boolean {
        val lazyHolder = lazyValue as k73.h
        return lazyHolder.g != k73.n.NOT_COMPUTED && lazyHolder.g != k73.n.COMPUTING
    }

    override fun O0(kotlinTypeRefiner: fa3): KotlinType {
        return LazyTypeWrapper(
            storageManager,
            v83(kotlinTypeRefiner, this)
        )
    }
}
