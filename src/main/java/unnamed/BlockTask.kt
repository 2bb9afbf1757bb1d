/*
 * Wraps a Runnable as a SchedulerTask that carries a submission time and a DispatchTask context.
 */
package unnamed

internal class BlockTask internal constructor(
    @JvmField val block: Runnable,
    submissionTime: Long,
    taskContext: DispatchTask
) : SchedulerTask(submissionTime, taskContext) {
    override fun run() {
        try {
            // The finally block runs afterTask even when the block throws, so the context hears
            // that the task ended either way.
            block.run()
        } finally {
            taskContext.afterTask()
        }
    }

    override fun toString(): String = StringBuilders.of("Task[")
        .append(DebugStrings.getClassSimpleName(block))
        .append('@')
        .append(DebugStrings.getHexAddress(block))
        .append(", ")
        .append(submissionTime)
        .append(", ")
        .append(taskContext)
        .append(']')
        .toString()
}
