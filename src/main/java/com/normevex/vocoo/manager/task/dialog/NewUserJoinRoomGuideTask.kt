/*
 * Shows the join-room guide for new users at high priority and logs a popup view each time it is
 * shown. On MainActivity it shows only while the chat room is on top.
 */
package com.normevex.vocoo.manager.task.dialog

import androidx.fragment.app.FragmentActivity
import com.normevex.vocoo.models.remote.response.RewardGiftInfo
import com.normevex.vocoo.thinkdata.EventTracker
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.ui.dialog.NewUserJoinRoomGuideDialog
import com.normevex.vocoo.manager.task.Priority
import com.normevex.vocoo.manager.task.PageDialogTask

class NewUserJoinRoomGuideTask(
    private var guideData: RewardGiftInfo,
) : PageDialogTask {
    override val id: String = "new_user_join_room_guide"
    override val priority: Priority = Priority.HIGH
    override fun show(activity: FragmentActivity, onDismiss: () -> Unit) {
        // Logged on every show, before the dialog is built.
        EventTracker.trackPopupView("pp_room_in", "进房引导弹窗")
        val dialog = NewUserJoinRoomGuideDialog.newInstance(guideData)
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
        // 只有在MainActivity且聊天室在顶部时才显示
        if (activity is MainActivity) {
            return activity.isChatRoomAtTop()
        }
        // Any other activity shows it without a check.
        return true
    }
}
