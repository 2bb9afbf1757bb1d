/*
 * Holds one shared NO_DECISION marker object built from its name.
 */
package unnamed

object DecisionConstants {
    @JvmField internal val NO_DECISION: Any = CurrencySymbol("NO_DECISION")
}
