/*
 * Function object that calls m on the given q13 with j13.a.a.
 */
package unnamed

object RenderOptionsInitializer : (q13) -> Unit {
    override fun invoke(p1: q13) {
        p1.m(j13.a.a)
    }
}
