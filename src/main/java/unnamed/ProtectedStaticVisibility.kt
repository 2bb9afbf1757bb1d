/*
 * Protected-static visibility that reports Protected as its root and is displayed with a marker
 * comment.
 */
package unnamed

object ProtectedStaticVisibility : VisibilityLevel("protected_static", true) {
    override fun getRootVisibility(): VisibilityLevel = VisibilityKinds.Protected
    override fun getInternalDisplayName() = "protected/*protected static*/"
}
