package unnamed

import kotlin.jvm.internal.Lambda

// Returns the descriptor it was created with
class ValueProvider(private val descriptor: ResolvedTypeDescriptor) : Lambda<TypeDescriptor>(0), () -> TypeDescriptor {

    /**
     * The Lambda arity of 0 matches this no-argument invoke.
     */
    override fun invoke(): TypeDescriptor = descriptor
}
