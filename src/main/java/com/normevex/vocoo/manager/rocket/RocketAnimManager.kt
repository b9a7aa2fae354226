/*
 * Plays rocket video animations one at a time in a single full-screen VapAnimView that is added to
 * a host container. The three enqueue methods append tasks to a FIFO queue, and each calls
 * playNext only when no task is current. playNext takes the head task, marks it current and posts
 * its playback 50 ms later. The view's complete or failed callback clears the current task and
 * calls playNext again, so the queue drains one video at a time. A completed task that was not
 * cancelled and carries animData is also passed to RocketDialogManager, and attachContainer must
 * run before anything can play.
 */
package com.normevex.vocoo.manager.rocket

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.FrameLayout
import com.normevex.vocoo.models.remote.nim.RockAnimData
import com.normevex.vocoo.models.remote.nim.RocketExplosionData
import com.normevex.vocoo.utils.LevelResourceProvider
import com.normevex.vocoo.widget.anim.VapAnimView
import com.tencent.qgame.animplayer.AnimConfig
import common.utils.LogHelper
import com.tencent.qgame.animplayer.inter.IAnimListener

/**
 * 动画管理类
 * 职责：负责动画的队列管理
 */
@SuppressLint("StaticFieldLeak")
object RocketAnimManager {
    private const val TAG = "RocketAnimManager"
    /**
     * Tasks waiting to play. The head is the next one taken by playNext.
     */
    private val taskQueue = ArrayDeque<RocketAnimTask>()
    /**
     * Task whose video is loading or playing. While it is non-null, playNext returns at once, so
     * at most one task plays at a time.
     */
    private var currentTask: RocketAnimTask? = null
    /**
     * Set by clear() while a task is current. It stops that task's dialog and callbacks when its
     * video ends, and is reset before the next task starts.
     */
    private var currentCancelled = false
    /**
     * Kept so that release() can remove the delayed start before it runs against a released view.
     */
    private var pendingPlayback: Runnable? = null
    private var animView: VapAnimView? = null
    private var container: FrameLayout? = null

    /**
     * The container reference is replaced on every call. The view is built and added only while
     * animView is null, so after a release() the next call builds a fresh view.
     */
    fun attachContainer(container: FrameLayout) {
        this.container = container
        if (animView != null) return
        animView = VapAnimView(container.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setMute(false)
            setLoop(false)
            // These callbacks drive the queue: every completion or failure hands control back to
            // playNext.
            setVapAnimListener(object : IAnimListener {
                override fun onVideoStart() {
                    LogHelper.info(TAG, "onVideoStart")
                }

                // Returning true accepts the config as given.
                override fun onVideoConfigReady(config: AnimConfig): Boolean {
                    return true
                }

                override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {}

                // currentTask must be nulled before playNext, because playNext returns immediately
                // while a task is current.
                override fun onVideoComplete() {
                    LogHelper.info(TAG, "onVideoComplete")
                    if (!currentCancelled) {
                        // The reward dialog is queued before onSuccess runs. Tasks without
                        // animData get no dialog.
                        currentTask?.animData?.let { RocketDialogManager.enqueue(rocketType = currentTask?.rocketType ?: 0, animData = it) }
                        currentTask?.onSuccess?.invoke(currentTask?.animData)
                    }
                    currentCancelled = false
                    currentTask = null
                    playNext()
                }

                override fun onVideoDestroy() {

                }

                // Same path as completion, except that no dialog is queued and onFailed runs
                // instead of onSuccess.
                override fun onFailed(errorType: Int, errorMsg: String?) {
                    LogHelper.d(TAG, "onFailed: $errorMsg")
                    if (!currentCancelled) currentTask?.onFailed?.invoke(currentTask?.animData)
                    currentCancelled = false
                    currentTask = null
                    playNext()
                }
            })
        }
        container.addView(animView)
    }

    fun enqueue(
        url: String,
        rocketType: Int,
        animData: RockAnimData? = null,
        onSuccess: ((RockAnimData?) -> Unit)? = null,
        onFailed: ((RockAnimData?) -> Unit)? = null
    ) {
        taskQueue.addLast(RocketAnimTask(url, rocketType, animData, onSuccess, onFailed))
        if (currentTask == null) {
            playNext()
        }
    }


    fun enqueueLottery(
        data: RocketExplosionData?,
        onSuccess: ((RockAnimData?) -> Unit)? = null,
        onFailed: ((RockAnimData?) -> Unit)? = null
    ) {
        // Null data or an empty lottery_data list adds nothing and does not start playback. Each
        // entry becomes its own task, with a video path taken from the rocket type and that
        // entry's level. For example, three entries play three videos in order, each calling the
        // shared callbacks.
        data?.lottery_data?.takeIf { it.isNotEmpty() }?.let { list ->
            val type = data.rocket_type
            list.forEach {
                taskQueue.addLast(
                    RocketAnimTask(
                        LevelResourceProvider.INSTANCE.getVideoPath(type, it.level),
                        type,
                        it,
                        onSuccess,
                        onFailed
                    )
                )
            }

            if (currentTask == null) {
                playNext()
            }
        }
    }



    /**
     * 入队：指定动画 URL + 播放次数
     * 会连续播放相同的动画 count 次
     */
    fun enqueueRepeated(
        url: String,
        rocketType: Int,
        count: Int,
        animData: RockAnimData? = null,
        onSuccess: ((RockAnimData?) -> Unit)? = null,
        onFailed: ((RockAnimData?) -> Unit)? = null
    ) {
        // A count of 0 or less adds no tasks, and playNext then only logs that the queue is empty.
        // A count of 3 plays the same url three times, and the callbacks fire once per play.
        repeat(count) {
            taskQueue.addLast(RocketAnimTask(url, rocketType, animData, onSuccess, onFailed))
        }
        if (currentTask == null) {
            playNext()
        }
    }


    private fun playNext() {
        if (currentTask != null) return
        // With an empty queue, currentTask stays null, so the next enqueue starts playback
        // directly.
        val next = taskQueue.removeFirstOrNull() ?: run {
            LogHelper.info(TAG, "queue Empty")
            return
        }
        // The head task has already been removed here. Without an attached view it is not played,
        // and currentTask stays null.
        val view = animView ?: return
        currentTask = next
        LogHelper.info(TAG, "playNext: ${next.url}")
        // 延迟一小段时间再触发播放
        view.setAutoPlay(true)
        val playback = Runnable { startPlayback(view, next) }
        pendingPlayback = playback
        // The start runs on the view's handler after a 50 ms delay. currentTask is already set, so
        // enqueues made in that gap only append.
        view.postDelayed(playback, 50)
    }

    private fun startPlayback(view: VapAnimView, task: RocketAnimTask) {
        view.setAssetsPathAndPlay(task.url)
    }

    /**
     * The playing video is not stopped. Its task stays current but is marked cancelled, so no dialog
     * or callback fires for it, and later tasks wait until it ends.
     */
    fun clear() {
        taskQueue.clear()
        if (currentTask != null) currentCancelled = true
    }

    /**
     * Drops all queued and current tasks without calling their callbacks, and detaches and
     * releases the view.
     */
    fun release() {
        taskQueue.clear()
        pendingPlayback?.let { animView?.removeCallbacks(it) }
        pendingPlayback = null
        animView?.release()
        container?.removeView(animView)
        animView = null
        container = null
        currentTask = null
        currentCancelled = false
    }
}
