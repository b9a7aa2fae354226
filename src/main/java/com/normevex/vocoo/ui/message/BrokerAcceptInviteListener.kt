/*
 * Confirm-only dialog listener that passes the stored invite id and true to brokerAcceptInvite on
 * the guild view model; cancel does nothing.
 */
package com.normevex.vocoo.ui.message

import com.normevex.vocoo.ui.dialog.CommDialogFragment

class BrokerAcceptInviteListener internal constructor(
    private val activity: ChattingActivity,
    private val inviteId: Int
) : CommDialogFragment.ConfirmCancelListener {
    override fun onConfirm() {
        activity.guildViewModel.brokerAcceptInvite(inviteId, true)
    }

    override fun onCancel() = Unit
}
