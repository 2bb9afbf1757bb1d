/*
 * Wraps a currency symbol string, and toString returns that bare symbol.
 */
package unnamed

class CurrencySymbol(@JvmField val symbol: String) {
    override fun toString(): String = symbol
}
