package unnamed

/**
 * Stands in for a class reference when Kotlin reflection is not available.
 */

class KotlinReflectionFallback(val jClass: Class<*>, moduleName: String) : DeclarationContainer
{
    override val javaClass get() = jClass

    // Equality and hash use jClass only; moduleName plays no part.
    override fun equals(other: Any?) =
            other is KotlinReflectionFallback && jClass == other.jClass

    override fun hashCode() = jClass.hashCode()

    override fun toString() = jClass.toString() + " (Kotlin reflection is not available)"
}
