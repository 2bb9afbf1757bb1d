/*
 * A callback contract with one method for messages tagged with a severity and one for completion.
 */
package unnamed

interface CommandListener {

    fun onMessage(message: String?, severity: Severity)

    fun onFinished()

}
