/*
 * Shows reward dialogs one at a time after the rocket animations finish. enqueue appends a task,
 * and when no dialog is active, showNext removes it and opens an unlock dialog. An unlock opens a
 * result dialog. Closing the result dialog, or closing the unlock dialog without a result, posts
 * showNext to the main thread. showNext then opens the next task or, when the queue is empty,
 * clears dialogShowing. The activity is held weakly, and all deferred work goes through one
 * handler so that reset can drop it.
 */
package com.normevex.vocoo.manager.rocket

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.normevex.vocoo.models.remote.nim.RockAnimData
import com.normevex.vocoo.models.remote.response.ResponseRockLottery
import com.normevex.vocoo.ui.chatroom.dialog.recket.RocketChestUnlockDialog
import com.normevex.vocoo.ui.chatroom.dialog.recket.RocketChestUnlockResultDialog
import java.lang.ref.WeakReference

/**
 * 动画播放完毕之后 用来弹窗的管理类
 * 职责：负责动画播放完成之后弹窗的队列管理
 */
object RocketDialogManager {
    private val pendingQueue = ArrayDeque<RocketRewardTask>()
    /**
     * True from the moment a task is taken until showNext finds the queue empty. While it is true,
     * enqueue only appends.
     */
    private var dialogShowing = false
    /**
     * Weak, so this object does not keep a finished activity alive. If the activity is gone,
     * showUnlockDialog shows nothing.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null
    private val mainHandler = Handler(Looper.getMainLooper())

     private fun showUnlockDialog(task: RocketRewardTask) {
        activityRef?.get()?.let { activity ->
            val fragmentManager = activity.supportFragmentManager
            // Clears any leftover rocket dialogs before the new one is added.
            removeUnlockDialogs(fragmentManager)
            val dialog = RocketChestUnlockDialog.newInstance(task.rocketType, task.animData)
            // After an unlock, the result dialog's close advances the queue. Without this flag,
            // closing the unlock dialog would post a second showNext and skip a task.
            var resultShown = false
            dialog.setUnlockListener(object : RocketChestUnlockDialog.UnlockListener {
                override fun onUnlocked(lottery: ResponseRockLottery) {
                    resultShown = true
                    showResultDialog(lottery)
                }
            })
            dialog.setCloseListener(object : RocketChestUnlockResultDialog.CloseListener {
                override fun onClose() {
                    if (!resultShown) scheduleNext()
                }
            })
            // commitAllowingStateLoss does not throw when the activity state is already saved, but
            // the dialog may then not survive a restore.
            fragmentManager.beginTransaction().add(dialog, "RocketRewardDialog").commitAllowingStateLoss()
        }
    }

    // 动画播放结束时调用
    fun enqueue(rocketType: Int, animData: RockAnimData?) {
        // No animData means no dialog, so the queue is not touched.
        if (animData == null) return
        pendingQueue.addLast(RocketRewardTask(rocketType, animData))
        if (!dialogShowing) {
            showNext()
        }
    }

    // 用于访问当前UI上下文,用于动态弹窗展示
    fun bindActivity(activity: FragmentActivity) {
        activityRef = WeakReference(activity)
    }

    fun reset() {
        // Cancels pending showNext posts and dialog clean-ups before the state is cleared.
        mainHandler.removeCallbacksAndMessages(null)
        pendingQueue.clear()
        dialogShowing = false
        activityRef = null
    }

    private fun showNext() {
        val next = pendingQueue.removeFirstOrNull() ?: run {
            dialogShowing = false
            return
        }
        dialogShowing = true
        showUnlockDialog(next)
    }

    /**
     * Posting lets the close callback finish before the next dialog is opened.
     */
    private fun scheduleNext() {
        // 投递到主线程后再展示下一个
        mainHandler.post { showNext() }
    }

    private fun removeUnlockDialogs(fragmentManager: FragmentManager) {
        fragmentManager.fragments.forEach { fragment ->
            if (fragment is RocketChestUnlockDialog || fragment is RocketChestUnlockResultDialog) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
        }
    }

     fun showResultDialog(lottery: ResponseRockLottery) {
        activityRef?.get()?.let { activity ->
            val fragmentManager = activity.supportFragmentManager
            // 先展示结果弹窗
            val resultDialog = RocketChestUnlockResultDialog.newInstance(lottery)
            resultDialog.setCloseListener(object : RocketChestUnlockResultDialog.CloseListener {
                override fun onClose() {
                    scheduleNext()
                }
            })
            fragmentManager.beginTransaction().add(resultDialog, "RocketResultDialog").commitAllowingStateLoss()
            // 延迟清理其它 DialogFragment
            mainHandler.post { removeOtherDialogs(fragmentManager, resultDialog) }
        }
    }

    private fun removeOtherDialogs(fragmentManager: FragmentManager, exclude: RocketChestUnlockResultDialog) {
        // A snapshot, so the list is stable while removals are added to the transaction.
        val fragments = fragmentManager.fragments.toList()
        // Returns early so no empty transaction is committed.
        if (fragments.none { it is RocketChestUnlockDialog || (it is RocketChestUnlockResultDialog && it !== exclude) }) return
        val ft: FragmentTransaction = fragmentManager.beginTransaction()
        fragments.forEach { fragment ->
            if (fragment is RocketChestUnlockDialog || (fragment is RocketChestUnlockResultDialog && fragment !== exclude)) {
                ft.remove(fragment)
            }
        }
        ft.commitAllowingStateLoss()
    }
}
