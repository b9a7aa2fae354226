/*
 * Shows the first top-up gift dialog at low priority, so it waits behind any high or medium task
 * the scheduler can show.
 */
package com.normevex.vocoo.manager.task.dialog

import androidx.fragment.app.FragmentActivity
import com.normevex.vocoo.models.remote.response.FirstTopUpGiftData
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.ui.dialog.FirstTopUpGiftDialog
import com.normevex.vocoo.manager.task.Priority
import com.normevex.vocoo.manager.task.PageDialogTask

/**
 * 首次充值赠送弹窗调度任务
 */
class FirstTopUpGiftTask(
    private var giftData: FirstTopUpGiftData,
): PageDialogTask {
    /**
     * The scheduler dedupes and cancels by this id, so any other task with the same id is treated
     * as this one.
     */
    override val id: String = "daily_sign_in"
    override val priority: Priority = Priority.LOW
    override fun show(activity: FragmentActivity, onDismiss: () -> Unit) {
        val dialog = FirstTopUpGiftDialog.newInstance(giftData)
        // Either button and the dismiss callback all end in onDismiss.
        dialog.setDialogListener(object : BaseDialogFragment.DialogListener {
            override fun onCancel() {
                onDismiss()
            }

            override fun onConfirm() {
                onDismiss()
            }
        })
        dialog.setDismissCallback {
            onDismiss()
        }

        dialog.show(activity.supportFragmentManager, "FirstTopUpGiftDialog")
    }
    override fun canShow(activity: FragmentActivity): Boolean {
        return true
    }
}
