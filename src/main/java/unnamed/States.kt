package unnamed

typealias Presenter = MvpView
typealias BaseView = MvpView

/**
 * A state of a screen: entering it renders it, and it may take a command before the screen's
 * handleCommand does.
 */
abstract class BaseState<C, V>(val context: C, val view: V) {
    val stateView: V get() = view

    open fun render() {}

    open fun onEnter() {}

    open fun onExit() {}

    open fun handleCommand(command: Command): Boolean = false
}

typealias ScreenState<C, V> = BaseState<C, V>

/** The states of one screen by key, and the one it is in. */
class StateManager {
    private val states = HashMap<String, BaseState<*, *>>()
    private var currentKey: String? = null

    val current: BaseState<*, *>? get() = currentKey?.let { states[it] }

    fun currentState(): String? = currentKey

    fun add(key: String, state: BaseState<*, *>) {
        states[key] = state
    }

    fun change(key: String) {
        val next = states[key] ?: throw IllegalArgumentException("No state $key")
        current?.onExit()
        currentKey = key
        next.render()
        next.onEnter()
    }
}
