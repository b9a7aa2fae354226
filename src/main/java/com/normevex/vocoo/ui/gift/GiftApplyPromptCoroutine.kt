/*
 * Waits, refreshes relationship data, and then, unless only a refresh is wanted, offers a
 * two-button prompt whose confirm opens the invitable-users screen.
 */
package com.normevex.vocoo.ui.gift

import androidx.fragment.app.FragmentActivity
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.viewmodel.relationship.RelationshipOwnerViewModel
import kotlinx.coroutines.delay

internal suspend fun giftApplyPrompt(
    model: RelationshipOwnerViewModel,
    refreshOnly: Boolean,
    target: BottomGiftPanelDialog.RelationshipGiftContext,
    activity: FragmentActivity,
    title: String,
    message: String,
    confirmText: String,
    cancelText: String,
) {
    delay(800L)
    model.refresh(false)
    if (refreshOnly) return
    delay(400L)
    // No prompt is shown if the model already has a relationship with the target.
    if (model.hasRelationshipWith(target.targetUserIdText.toString())) return
    // Showing a dialog on a finishing activity or after state is saved would fail, so those cases
    // return quietly.
    if (activity.isFinishing || activity.isDestroyed || activity.supportFragmentManager.isStateSaved) return
    CommDialogFragment
        .newWithButtons(title, message, confirmText, cancelText, GiftApplyConfirmListener(activity, target))
        .show(activity.supportFragmentManager, "RelationshipGiftApplyPrompt")
}
