package unnamed

class Requirements(
    /**
     * List of requirements.
     */
    val requirements: List<Requirement>
) {
    /**
     * Factory of [Requirements].
     */
    companion object Factory {
        /**
         * Empty requirements.
         */
        @JvmField
        val EMPTY = Requirements(emptyList())

        /**
         * Read requirements from a table.
         * @param table
         * requirement table
         * @return
         * new instance
         */
        fun create(table: RequirementTable): Requirements {
            // An empty table always returns the shared EMPTY instance. A non-empty table's list is
            // used directly and is not copied here.
            return if (table.requirementList.size == 0) EMPTY else Requirements(table.requirementList)
        }
    }
}
