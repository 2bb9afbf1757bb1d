/*
 * Abstracts how reactive wrappers and caches are made: Single and Deferred values from blocks,
 * blocking evaluation, fallback or default values, caches and loaders built from key-to-value
 * functions.
 */
package unnamed

interface ReactiveFactory {

    fun <T> singleFrom(block: () -> T): Single<T>

    fun <T> blockingGet(block: () -> T): T

    fun <K, V> newMapCache(): MapCache<K, V>

    fun <T> deferred(block: () -> T): Deferred<T>

    fun <T> withFallback(
        valueProvider: () -> T,
        fallbackProvider: (Boolean) -> T,
        onFetched: (T) -> Unit
    ): Single<T>

    fun <K, V> newCache(): Cache<K, V>

    fun <T> withDefault(valueProvider: () -> T, defaultValue: T): Single<T>

    fun <K, V> mapLoader(loader: (K) -> V): ValueLoader<K, V>

    fun <K, V> loader(loader: (K) -> V): Loader<K, V>
}
