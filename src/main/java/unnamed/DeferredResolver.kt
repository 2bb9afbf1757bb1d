/*
 * Wraps a context and its annotations so that resolution runs only when the function is invoked.
 */
package unnamed

private class DeferredResolver(
        private val context: LazyContext,
        private val annotations: Annotations
) : () -> ResolvedAnnotations {
    override fun invoke() = context.resolveAnnotations(annotations)
}
