package unnamed

/**
 * Shared sentinel instance, told apart from other values by reference.
 */
internal val conditionFalse: Any = CurrencySymbol("CONDITION_FALSE")

// The link itself, or the link held by a removed-marker wrapper
internal fun Any.unwrap(): LockFreeLink = ((this as? RemovedRef)?.ref ?: this) as LockFreeLink
