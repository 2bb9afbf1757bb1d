/*
 * Unit response callback that adds nothing to ResponseCallback's default handling.
 */
package unnamed

internal class NoOpUnitCallback : UseCase.ResponseCallback<Unit>()
