/*
 * Labels a descriptor as its k13 rendering, a pipe, then cj2's value.
 */
package unnamed

object DescriptorLabelFunction : (cm2) -> CharSequence {
    override fun invoke(descriptor: cm2): CharSequence {
        val render = k13.c_3.p(descriptor)
        return "$render | ${cj2.d(descriptor).a()}"
    }
}
