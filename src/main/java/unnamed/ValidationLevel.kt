package unnamed

/**
 * A level of validation.
 * @property label A human-readable level label.
 */
enum class ValidationLevel(val label: String) {
    /**
     * Each label is the lower-case form of its constant's name.
     */
    IGNORE("ignore"),
    WARN("warn"),
    STRICT("strict");

    /**
     * Whether this level is [WARN].
     */
    val isWarn: Boolean get() = this == WARN
}
