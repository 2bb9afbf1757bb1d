/*
 * Combines the declaration-container, annotated-type and classifier contracts, and adds a title
 * string.
 */
package unnamed

interface Identifiable<T : Any> : DeclarationContainer, AnnotatedType, TypeClassifier {
    val title: String
}
