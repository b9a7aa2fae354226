package com.normevex.vocoo.manager.task

/**
 * Pending page dialogs, keyed by task class, each with the factory that builds its task when the
 * page takes it. A second enqueue for the same class replaces the first; the order of first
 * enqueue is kept. [instance] is the chat room's queue.
 */
open class DialogQueue protected constructor() {

    private val pending = LinkedHashMap<Class<out PageDialogTask>, () -> PageDialogTask>()

    /** The page that shows the queue's tasks (the open chat room), told of each new one. */
    @Volatile
    var onEnqueued: (() -> Unit)? = null

    fun enqueue(clazz: Class<out PageDialogTask>, factory: () -> PageDialogTask) {
        synchronized(this) { pending[clazz] = factory }
        onEnqueued?.invoke()
    }

    @Synchronized
    fun remove(clazz: Class<out PageDialogTask>) {
        pending.remove(clazz)
    }

    /** Hands every pending factory to the page that shows them, in enqueue order. */
    @Synchronized
    fun takeAll(): List<() -> PageDialogTask> = pending.values.toList().also { pending.clear() }

    @Synchronized
    fun clear() {
        pending.clear()
    }

    companion object {
        val instance: DialogQueue = DialogQueue()
    }
}
