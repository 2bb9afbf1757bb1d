/*
 * Reads the descriptor's value parameter at a fixed index each time it is invoked.
 */
package unnamed

class ValueParameterProvider(@JvmField val descriptor: FunctionDescriptorImpl, @JvmField val index: Int) :
    () -> ValueParameterDescriptor {
    override fun invoke(): ValueParameterDescriptor = descriptor.valueParameters[index]
}
