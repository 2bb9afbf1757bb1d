/*
 * Extends ProtoBase with one accessor returning a class descriptor reference.
 */
package unnamed

interface ClassProvider: ProtoBase {

    fun getClassDescriptor(): ClassDescriptorRef
}
