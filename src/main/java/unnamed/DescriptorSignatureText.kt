/*
 * Turns a descriptor into text: its default rendering, a pipe, then its mapped signature string.
 */
package unnamed

object DescriptorSignatureText : (Descriptor) -> CharSequence {
    override fun invoke(descriptor: Descriptor): CharSequence {
        val rendered = DescriptorRenderer.defaultRenderer.render(descriptor)
        return rendered + " | " + SignatureMapper.mapSignature(descriptor).asString()
    }
}
