package unnamed

/**
 * Read-only: name, upper bounds and variance are all exposed as vals.
 */
public interface TypeParameterMarker2: KClassifier {
    public val name: String
    public val upperBounds: List<ItemsProvider>
    public val variance: KVariance
}
