package unnamed

enum class Modality {
    /**
     * Denotes a modality of a declaration which mustn't be overridden.
     */
    FINAL,

    SEALED,

    /**
     * Denotes a modality of a declaration which may be overridden.
     */
    OPEN,

    ABSTRACT;

    /**
     * An empty companion lets extension functions be declared on Modality.Companion.
     */
    companion object
}
