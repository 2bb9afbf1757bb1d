package unnamed

abstract class EventLoopBase : TaskDispatcher() {
  /**
   * Number of active users of this event loop.
   * When it drops to zero, a loop with [shutdownRequested] set is shut down.
   */
  var useCount = 0L

  // Unconfined users are counted in the upper 32 bits, all others in the lower ones.
  fun delta(unconfined: Boolean): Long =
    if (unconfined) 0x1_0000_0000L else 1L

  /**
   * Adds a user; a user that is not unconfined marks the loop for shutdown
   * once it is no longer used.
   */
  fun incrementUseCount(unconfined: Boolean = false) {
    useCount += delta(unconfined)
    if (!unconfined) {
      shutdownRequested = true
    }
  }

  /**
   * Removes a user; when no user is left and shutdown was requested, the loop is shut down.
   */
  fun decrementUseCount(unconfined: Boolean = false) {
    useCount -= delta(unconfined)
    // Still in use; nothing is torn down.
    if (useCount > 0L) return
    // A negative count here means there were more decrements than increments.
    if (DebugMode.assertionsEnabled && useCount != 0L) {
      throw AssertionError()
    }
    if (shutdownRequested) {
      // detach the loop from its thread, close its queue, drain what is left and reschedule the delayed tasks
      val loop = this as EventLoopImpl
      ThreadLocalLoop.loopRef.set(null)
      loop.isCompleted = true
      if (DebugMode.assertionsEnabled && !loop.isCompleted) {
        throw AssertionError()
      }
      // CAS loop: retries whenever another thread swapped the queue between the read and the
      // update.
      while (true) {
        val queue = loop._queue
        if (queue == null) {
          // A missing queue is replaced by the CLOSED_EMPTY marker.
          if (!EventLoopImpl.queueUpdater.compareAndSet(loop, null, LoopSymbols.CLOSED_EMPTY)) {
            continue
          }
        } else if (queue is TaskQueueCore<*>) {
          queue.close()
        } else if (queue !== LoopSymbols.CLOSED_EMPTY) {
          // A single pending Runnable is moved into a new TaskQueueCore of capacity 8.
          val core = TaskQueueCore<Runnable>(8, true)
          core.addLast(queue as Runnable)
          if (!EventLoopImpl.queueUpdater.compareAndSet(loop, queue, core)) {
            continue
          }
        }
        break
      }
      // Spins until nextTime is positive; the base getter runs a pending task on each read.
      while (loop.nextTime <= 0L) {}
      // All delayed tasks are rescheduled against this one timestamp.
      val now = System.nanoTime()
      while (true) {
        // With no delayed queue there is nothing to move, so the method returns at once.
        val delayed = loop._delayed as EventLoopImpl.DelayedTaskQueue? ?: return
        val node: HeapNode? = synchronized(delayed) {
          // Pops the heap root under the delayed queue's own lock.
          if (delayed._size > 0) delayed.removeAt(0) else null
        }
        val task = node as EventLoopImpl.DelayedTask? ?: break
        loop.reschedule(now, task)
      }
      return
    }
  }

  // True while at least one unconfined user holds the loop.
  val isActive: kotlin.Boolean
    get() = useCount >= delta(true)

  var taskQueue: TaskArrayQueue<QueuedTask<*>>? = null

  var shutdownRequested: kotlin.Boolean = false

  open val nextTime: Long
    get() {
      if (!processNextTask()) return Long.MAX_VALUE
      return nextTaskDelay()
    }

  fun enqueue(task: QueuedTask<*>) {
    // The queue is created on the first enqueue.
    val queue = taskQueue ?: TaskArrayQueue<QueuedTask<*>>().also { taskQueue = it }
    val elements = queue.elements
    val tail = queue.tail
    elements[tail] = task
    // Masking to wrap needs a power-of-two array size; e.g. tail 15 of 16 becomes 0.
    queue.tail = (tail + 1) and (elements.size - 1)
    val head = queue.head
    if (queue.tail == head) {
      // the ring buffer is full: double it and move the items to the front in order
      val size = elements.size
      // Example: 16 slots with head 5 grow to 32; slots 5..15 move to 0..10 and slots 0..4 to
      // 11..15.
      val grown = arrayOfNulls<Any?>(size shl 1)
      elements.copyInto(grown, startIndex = head)
      val current = queue.elements
      val currentHead = queue.head
      current.copyInto(grown, current.size - currentHead, endIndex = currentHead)
      queue.elements = grown
      queue.head = 0
      // The old items now fill 0..size-1, so the next free slot is size.
      queue.tail = size
    }
  }

  open fun nextTaskDelay(): Long {
    val queue = taskQueue
    // head == tail means empty, because enqueue grows a full buffer at once.
    return if (queue != null && queue.head != queue.tail) 0L else Long.MAX_VALUE
  }

  /**
   * Takes the next queued task, if any, and runs it.
   */
  fun processNextTask(): Boolean {
    val queue = taskQueue ?: return false
    val head = queue.head
    var first: Any? = null
    if (head != queue.tail) {
      val elements = queue.elements
      first = elements[head]
      // The slot is cleared so the array holds no reference to a task once it has run.
      elements[head] = null
      queue.head = (head + 1) and (elements.size - 1)
      if (first == null) {
        throw TypeCastFailure("null cannot be cast to non-null type T")
      }
    }
    // An empty queue returns false, which nextTime turns into Long.MAX_VALUE.
    val task = first as QueuedTask<*>? ?: return false
    task.run()
    return true
  }
}
