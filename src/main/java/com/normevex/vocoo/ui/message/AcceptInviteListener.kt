/*
 * Holds one invite id and, on confirm, forwards it with true to acceptInvite on the activity's
 * guild view model; cancel is a no-op.
 */
package com.normevex.vocoo.ui.message

import com.normevex.vocoo.ui.dialog.CommDialogFragment

/**
 * 确认后接受邀请的 dialog 监听器类。
 */
class AcceptInviteListener internal constructor(
    private val activity: ChattingActivity,
    private val inviteId: Int
) : CommDialogFragment.ConfirmCancelListener {
    override fun onConfirm() {
        activity.guildViewModel.acceptInvite(inviteId, true)
    }

    override fun onCancel() = Unit
}
