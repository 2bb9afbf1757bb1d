/*
 * Builds annotation text: '@', the type's canonical name, then each argument entry rendered by
 * ValueRenderer, comma-joined in parentheses.
 */
package unnamed

internal class AnnotationDescription(val type: Class<*>, val arguments: Map<*, *>): Function0<String> {
    override fun invoke(): String = buildString {
        this@buildString.append('@')
        this@buildString.append(type.canonicalName)
        arguments.entries.joinTo(this@buildString, ", ", "(", ")") { ValueRenderer.render(it) }
    }

}
