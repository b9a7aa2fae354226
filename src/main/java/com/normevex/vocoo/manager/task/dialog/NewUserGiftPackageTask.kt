/*
 * Shows the new user gift package dialog at high priority whenever it is picked. Control returns
 * to the scheduler only through the dialog's dismiss callback.
 */
package com.normevex.vocoo.manager.task.dialog

import androidx.fragment.app.FragmentActivity
import com.normevex.vocoo.models.remote.response.account.NewUserGiftRewardDisplayResponse
import com.normevex.vocoo.ui.dialog.NewUserGiftPackageDialogFragment
import com.normevex.vocoo.manager.task.Priority
import com.normevex.vocoo.manager.task.PageDialogTask

/**
 * 新用户礼包弹窗调度任务
 */
class NewUserGiftPackageTask(
    private val giftData: NewUserGiftRewardDisplayResponse,
): PageDialogTask {
    /**
     * Fixed id, so a second package task is ignored while one is queued or showing.
     */
    override val id: String = "new_user_gift_package"
    override val priority: Priority = Priority.HIGH
    override fun show(activity: FragmentActivity, onDismiss: () -> Unit) {
        val dialog = NewUserGiftPackageDialogFragment.newInstance(giftData)

        dialog.setDismissCallback {
            onDismiss()
        }

        dialog.show(activity.supportFragmentManager, "NewUserGiftPackageDialog")
    }
    override fun canShow(activity: FragmentActivity): Boolean {
        return true
    }
}
