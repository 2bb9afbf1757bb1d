/*
 * Classifier describing a type parameter by its name, upper bounds and variance.
 */
package unnamed

import kotlin.reflect.KClassifier
import kotlin.reflect.KVariance

public interface TypeParameterMarker2: KClassifier {
    public val name: String
    public val upperBounds: List<ItemsProvider>
    public val variance: KVariance
}
