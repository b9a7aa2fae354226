/*
 * Shows one dialog at a time for a FragmentActivity, choosing queued tasks by priority and
 * starting them only while the activity is resumed. Tasks arrive through enqueue or takeFrom and
 * wait in one of three FIFO queues. tryRunNext takes the first showable one, marks it running and
 * passes show a callback that ends in onTaskFinished, which frees the slot and tries the next
 * task. A shared companion registry lets cancelAll and resetAll reach every live scheduler; each
 * instance joins it when built and leaves it in onDestroy.
 */
package com.normevex.vocoo.manager.task

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 页面级弹窗调度器
 */

class PageDialogScheduler(
    private val activity: FragmentActivity
) : DefaultLifecycleObserver {

    /**
     * One FIFO queue per priority, scanned high, then medium, then low by takeNextTask.
     */
    private val highQueue = ArrayDeque<PageDialogTask>()
    private val mediumQueue = ArrayDeque<PageDialogTask>()
    private val lowQueue = ArrayDeque<PageDialogTask>()
    /**
     * Holds the ids of queued tasks plus the one showing; an id leaves only through
     * onTaskFinished, a failed show, cancelTask, cancelByType or clearAll.
     */
    private val queuedIds = mutableSetOf<String>()

    /**
     * While true, tryRunNext starts nothing; it is set just before show and cleared on finish or
     * cancel.
     */
    private var taskRunning = false
    private var resumed = false
    private var currentTask: PageDialogTask? = null

    init {
        // addObserver replays lifecycle events up to the current state, so an activity that is
        // already resumed gets onResume at once.
        activity.lifecycle.addObserver(this)
        register(this)
    }

    companion object {
        private val schedulers = mutableSetOf<PageDialogScheduler>()
        private val lock = Any()

        // 全局取消所有调度器的弹窗
        fun cancelAll() {
            // The list is copied under the lock, so each scheduler's synchronized clearAll runs
            // without holding the registry lock.
            val schedulersCopy = synchronized(lock) { schedulers.toList() }
            for (scheduler in schedulersCopy) {
                scheduler.clearAll()
            }
        }

        // 全局重置当前弹窗状态
        fun resetAll() {
            val schedulersCopy = synchronized(lock) { schedulers.toList() }
            for (scheduler in schedulersCopy) {
                scheduler.cancelCurrent()
            }
        }

        // 注册调度器
        fun register(scheduler: PageDialogScheduler) {
            synchronized(lock) {
                schedulers.add(scheduler)
            }
        }

        // 注销调度器
        fun unregister(scheduler: PageDialogScheduler) {
            synchronized(lock) {
                schedulers.remove(scheduler)
            }
        }
    }

    private fun takeNextTask(): PageDialogTask? {
        // Example: high holds A, whose canShow is false, and low holds B, whose canShow is true. A
        // stays queued and B is returned, so a blocked task does not hold back lower ones.
        for (queue in listOf(highQueue, mediumQueue, lowQueue)) {
            val iterator = queue.iterator()
            while (iterator.hasNext()) {
                val t = iterator.next()
                when {
                    // 满足显示条件：移除并返回
                    t.canShow(activity) -> {
                        iterator.remove()
                        return t
                    }
                    t.canShow(activity) -> return t
                    // 不满足显示条件：保留其 ID，任务仍留在队列中
                    else -> {}
                }
            }
        }
        return null
    }

    /**
     * 按类型匹配并移除队列中的任务，返回被移除任务的 ID 列表
     */
    private fun drainMatching(deque: ArrayDeque<PageDialogTask>, clazz: Class<out PageDialogTask>): List<String> {
        // Collects the removed ids so cancelByType can drop them from queuedIds in one step.
        val removedIds = mutableListOf<String>()
        val it = deque.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            if (clazz.isInstance(entry)) {
                removedIds.add(entry.id)
                it.remove()
            }
        }
        return removedIds
    }

    private fun tryRunNext() {
        if (!resumed || taskRunning || activity.isFinishing || activity.isDestroyed) return
        val t = takeNextTask() ?: return
        try {
            // The flags are set before show, so an onDismiss fired synchronously inside show is
            // undone by onTaskFinished rather than overwritten afterwards.
            taskRunning = true
            currentTask = t
            t.show(activity) { onTaskFinished(t) }
        } catch (ex: Exception) {
            // The task is already out of its queue, so dropping its id discards it for good before
            // the next candidate is tried.
            taskRunning = false
            currentTask = null
            queuedIds.remove(t.id)
            tryRunNext()
        }
    }

    // ========== 对外 API ========== //

    /**
     * 加入调度器
     * @param task 待展示的 PageDialogTask
     */
    @Synchronized
    fun enqueue(task: PageDialogTask) {
        // Example: a second BalanceInsufficientTask has the same fixed id, so it is ignored while
        // the first is still queued or showing.
        if (queuedIds.contains(task.id)) {
            return
        }
        when (task.priority) {
            Priority.HIGH -> highQueue.addLast(task)
            Priority.MEDIUM -> mediumQueue.addLast(task)
            Priority.LOW -> lowQueue.addLast(task)
        }
        queuedIds.add(task.id)
        tryRunNext()
    }

    /**
     * 取消所有未执行的弹窗任务，并重置当前任务状态
     */
    @Synchronized
    fun clearAll() {
        highQueue.clear()
        mediumQueue.clear()
        lowQueue.clear()
        queuedIds.clear()
        currentTask = null
        // No tryRunNext here, so nothing starts until the next enqueue, dispatchNext or onResume.
        taskRunning = false
    }

    /**
     * 重置当前正在执行的任务状态
     */
    @Synchronized
    fun cancelCurrent() {
        // Neither dismisses the dialog nor frees its id; that id stays blocked until the dialog's
        // onDismiss reaches onTaskFinished.
        currentTask = null
        taskRunning = false
    }

    /**
     * 触发调度器重新评估队列中的任务并尝试执行
     */
    fun dispatchNext() {
        tryRunNext()
    }

    /** Builds each task that the page's [queue] hands over and queues it, then tries the next one. */
    fun takeFrom(queue: DialogQueue) {
        // enqueue already calls tryRunNext for each task; the final dispatch also runs when the
        // batch is empty.
        queue.takeAll().forEach { factory -> enqueue(factory()) }
        dispatchNext()
    }

    /**
     * 取消未执行的弹窗任务
     * @param taskId 待取消的任务id
     */
    @Synchronized
    fun cancelTask(taskId: String) {
        highQueue.removeAll { it.id == taskId }
        mediumQueue.removeAll { it.id == taskId }
        lowQueue.removeAll { it.id == taskId }
        // Clearing the current task only frees the slot; its dialog stays on screen until
        // dismissed.
        currentTask?.takeIf { it.id == taskId }?.let {
            currentTask = null
            taskRunning = false
        }
        queuedIds.remove(taskId)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        clearAll()
        unregister(this)
        owner.lifecycle.removeObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        resumed = true
        tryRunNext()
    }

    override fun onPause(owner: LifecycleOwner) {
        // A dialog already on screen stays; only new ones wait for onResume.
        resumed = false
    }

    /**
     * 按类型取消任务（包括当前任务）
     */
    @Synchronized
    fun cancelByType(clazz: Class<out PageDialogTask>) {
        val removedIds = mutableListOf<String>()
        removedIds += drainMatching(highQueue, clazz)
        removedIds += drainMatching(mediumQueue, clazz)
        removedIds += drainMatching(lowQueue, clazz)

        // isInstance also matches subclasses; the current task is released as in cancelTask, and
        // its dialog is left open.
        currentTask?.takeIf { clazz.isInstance(it) }?.let { curr ->
            removedIds.add(curr.id)
            currentTask = null
            taskRunning = false
        }

        queuedIds.removeAll(removedIds.toSet())
    }

    // ===== 内部回调 ===== //
    private fun onTaskFinished(task: PageDialogTask) {
        taskRunning = false
        queuedIds.remove(task.id)
        currentTask = null
        tryRunNext()
    }
}
