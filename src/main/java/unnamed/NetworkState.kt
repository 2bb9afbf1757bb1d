package unnamed

/** When the last network-lost message showed, and whether the next one shows at once. */
object NetworkState {
    var lastErrorTime = 0L
    var hasError = false
    val instance get() = this
}

/** After the network comes back, the next loss is reported at once. */
class ConnectedRunnable(private val state: NetworkState) : Runnable {
    override fun run() {
        state.hasError = true
    }
}
