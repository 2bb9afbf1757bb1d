/*
 * Enumerates four severity levels: warning, error, success and hidden.
 */
package unnamed

enum class Severity
{
    WARNING,

    ERROR,

    SUCCESS,

    HIDDEN;
}
