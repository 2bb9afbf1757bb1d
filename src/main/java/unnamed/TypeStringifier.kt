/*
 * Renders a type projection by rendering only its type with TypeRenderer.
 */
package unnamed

import kotlin.jvm.internal.Lambda

object TypeStringifier : Lambda<CharSequence>(1), (TypeProjection) -> CharSequence {
    override fun invoke(p1: TypeProjection): CharSequence = TypeRenderer.render(p1.type)
}
