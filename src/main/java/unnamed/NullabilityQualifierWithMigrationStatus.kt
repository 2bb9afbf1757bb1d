/*
 * Pairs a nullability qualifier with a flag that marks it as warning-only.
 */
package unnamed

data class NullabilityQualifierWithMigrationStatus(
        val qualifier: NullabilityQualifier,
        val isForWarningOnly: Boolean
)
