/*
 * Abstract base whose subclasses map a nullable input to a nullable output.
 */
package unnamed

abstract class Transformer {
    abstract fun transform(input: Any?): Any?
}
