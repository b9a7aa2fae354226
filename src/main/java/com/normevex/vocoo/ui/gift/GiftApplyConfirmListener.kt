/*
 * Handles the two buttons of a confirm dialog: confirming opens the invitable-users screen for the
 * target's relation type, and cancelling does nothing.
 */
package com.normevex.vocoo.ui.gift

import androidx.fragment.app.FragmentActivity
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.relationship.RelationshipInvitableUsersActivity

class GiftApplyConfirmListener internal constructor(
    private val activity: FragmentActivity,
    private val target: BottomGiftPanelDialog.RelationshipGiftContext,
) : CommDialogFragment.ConfirmCancelListener {
    override fun onConfirm() {
        RelationshipInvitableUsersActivity.start(activity, target.relationTypeText)
    }

    override fun onCancel() = Unit
}
