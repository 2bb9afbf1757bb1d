/*
 * Declares a contract for types that expose an annotations collection to readers.
 */
package unnamed

interface AnnotatedElement {
    val annotations: Annotations
}
