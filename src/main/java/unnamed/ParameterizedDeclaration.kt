/*
 * Descriptor contract that also exposes its list of type parameter descriptors.
 */
package unnamed

interface ParameterizedDeclaration : Descriptor, TypeParamContainer {

    fun getParameters(): List<TypeParameterDescriptor>

}
