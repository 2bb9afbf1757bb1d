/*
 * Compile-only stand-ins for the kotlinx.coroutines internals (job nodes, lock-free list, event
 * loop, builders, channels) that the renamed library files in src/main/java/unnamed use. No app
 * job runs those files; these declare only what they call, with no behaviour.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

interface CoroutineJob

abstract class AbstractCancellable(val cause: Throwable, val handled: Boolean)

abstract class BaseScopeHolder {
    abstract fun onCancel(cause: Throwable?)
    abstract operator fun invoke(cause: Throwable?)
}

interface gg3 {
    fun d(): ug3?
    fun isActive(): Boolean
}

interface ug3

object DebugStrings {
    /**
     * Every member throws NotImplementedError, where kotlinx.coroutines' own helpers return the
     * class's simple name or the object's identity hash code in hex.
     */
    fun simpleClassName(o: Any): String = TODO()
    fun hexAddress(o: Any): String = TODO()
    fun getClassSimpleName(o: Any): String = TODO()
    fun getHexAddress(o: Any): String = TODO()
}

interface CopyableThrowable {
    fun createCopy(): Throwable?
}

/**
 * Both flags are fixed false, where kotlinx.coroutines reads its debug mode from a system
 * property; assert never runs its check, whereas the library's throws AssertionError when
 * assertions are on and the check is false.
 */
object Debug {
    val DEBUG: Boolean = false
    val enabled: Boolean = false
    fun assert(check: () -> Boolean) {}
}

val DEBUG: Boolean = false

interface Remover {
    val isActive: Boolean
    val list: LinkedListHead?
}

interface Node {
    val list: LinkedListHead
    val isActive: Boolean
}

object JobStates {
    val EMPTY_ACTIVE: Any = Any()
}

open class JobSupport(active: Boolean) {
    /**
     * state is always null here, while kotlinx.coroutines' JobSupport returns its current job
     * state from an atomic field.
     */
    val state: Any? = null
    var parentHandle: Any? = null
    fun initParentJob(parent: kotlinx.coroutines.Job?) {}
    open fun w(): Boolean = TODO()
    open fun x(): Boolean = TODO()

    companion object {
        val STATE_UPDATER: AtomicReferenceFieldUpdater<JobSupport, Any?> = TODO()
    }
}

interface ChildJobHandle {
    val job: JobSupport
}

open class LockFreeLink {
    val next: Any? = null
    val nextNode: LockFreeLink get() = TODO()
    fun remove(): Boolean = TODO()
    fun finishLink(next: LockFreeLink) {}
    open fun onCancellation(e: Throwable?) {}

    abstract class Op : OpDescriptor<LockFreeLink>() {
        abstract val newNode: LockFreeLink
        abstract val originalNext: LockFreeLink?
    }

    companion object {
        val updater: AtomicReferenceFieldUpdater<LockFreeLink, Any?> = TODO()
    }
}

typealias ListNode = LockFreeLink

abstract class ListHeadNode : LockFreeLink() {
    abstract val isActive: Boolean
    abstract val self: Any
}

abstract class TaskDispatcher

object DebugMode {
    val assertionsEnabled: Boolean = false
}

abstract class EventLoopImpl : EventLoopBase() {
    var isCompleted: Boolean = false
    var _queue: Any? = null
    var _delayed: Any? = null
    fun reschedule(now: Long, task: DelayedTask) {}

    abstract class DelayedTask : HeapNode

    class DelayedTaskQueue {
        var _size: Int = 0
        fun removeAt(index: Int): HeapNode? = TODO()
    }

    companion object {
        val queueUpdater: AtomicReferenceFieldUpdater<EventLoopImpl, Any?> = TODO()
    }
}

typealias EventLoop = EventLoopBase

object ThreadLocalLoop {
    val loopRef: ThreadLocal<EventLoopBase?> = ThreadLocal()
}

object LoopSymbols {
    val CLOSED_EMPTY: Any = Any()
}

class TaskQueueCore<T>(capacity: Int, singleConsumer: Boolean) {
    fun close(): Boolean = TODO()
    fun addLast(element: T): Int = TODO()
}

interface HeapNode

class TaskArrayQueue<T> {
    var elements: Array<Any?> = arrayOfNulls(16)
    var head: Int = 0
    var tail: Int = 0
}

abstract class QueuedTask<T> : Runnable

class ThreadBinding(val thread: Thread) : EventLoopBase()

abstract class SchedulerTask(var submissionTime: Long, var taskContext: DispatchTask) : Runnable

interface DispatchTask {
    fun afterTask() {}
    fun getMode(): DispatchMode
    fun dispose()
}

enum class DispatchMode { NON_BLOCKING, PROBABLY_BLOCKING }

object StringBuilders {
    fun of(start: String): StringBuilder = TODO()
}

interface SlotOwner<T>

abstract class CoroutineBase<in T>(context: CoroutineContext, uCont: Continuation<T>) {
    open val resumeMode: Int get() = TODO()
    open fun resumeWith(state: Any?, mode: Int) {}
}

abstract class AbstractCoroutine<T>(parentContext: CoroutineContext, active: Boolean) : Continuation<T> {
    override val context: CoroutineContext get() = TODO()
    override fun resumeWith(result: Result<T>) {}
    open fun onStart() {}
    open fun isScoped(): Boolean = TODO()
    open fun afterCompletion(state: Any?, mode: Int) {}
}

typealias MyAbstractCoroutine = AbstractCoroutine<Unit>

fun <R, T> startCancellable(block: R.(Continuation<T>) -> Any?, receiver: R, completion: Continuation<T>) {}

abstract class ContinuationImpl(completion: Continuation<Any?>?, context: CoroutineContext?) : BaseContinuation(completion) {
    override val context: CoroutineContext get() = TODO()
    override fun resumeWith(result: Result<Any?>) {}
    abstract fun invokeSuspend(result: Any?): Any?
}

fun CommonUtils.throwOnFailure(result: Any?) {}

abstract class BaseContinuation(completion: Continuation<Any?>?) : Continuation<Any?> {
    abstract override val context: CoroutineContext
}

abstract class ChannelNode<E> {
    abstract fun trySend(item: E, idempotent: Any?): Any?
    abstract fun completeResumeReceive(token: Any)
    abstract fun tryResumeReceive(value: Any?): Any?
    abstract fun getPollResult(): Any
}

class ChannelClosedException(message: String?) : IllegalStateException(message)

object ChannelTokens {
    val RESUMED: Any = Any()
}

object DebugFlags {
    val assertionsEnabled: Boolean = false
}
