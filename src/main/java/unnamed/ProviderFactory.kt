package unnamed

import kotlin.jvm.internal.Lambda

class ProviderFactory(val provider: ProviderSource) : Lambda<Any?>(0), () -> Any? {
    /**
     * Each call creates a new Impl wrapping the same provider.
     */
    override fun invoke(): Any? = ProviderSource.Impl(provider)
}
