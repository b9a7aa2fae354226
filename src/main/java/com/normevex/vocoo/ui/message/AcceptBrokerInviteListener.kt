/*
 * Dialog listener that, on confirm, has the activity's guild view model call acceptInviteBroker
 * for this invite id; cancel does nothing.
 */
package com.normevex.vocoo.ui.message

import com.normevex.vocoo.ui.dialog.CommDialogFragment

class AcceptBrokerInviteListener internal constructor(
    private val activity: ChattingActivity,
    private val inviteId: Int
) : CommDialogFragment.ConfirmCancelListener {
    override fun onConfirm() {
        activity.guildViewModel.acceptInviteBroker(inviteId, true)
    }

    override fun onCancel() = Unit
}
