/*
 * Asks the user to top up when the balance is too low. Confirm opens the recharge screen and
 * cancel just closes the dialog; both buttons and the dialog's dismiss callback report back to the
 * scheduler through onDismiss.
 */
package com.normevex.vocoo.manager.task.dialog

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.wallet.RechargeActivity
import com.normevex.vocoo.manager.task.Priority
import com.normevex.vocoo.manager.task.PageDialogTask

/**
 * 余额不足弹窗
 */
class BalanceInsufficientTask(
    private var activity: Activity,
    private var fragmentManager: FragmentManager,
    private val targetName: String? = null,
    private val targetId: String? = null
) : PageDialogTask {

    /**
     * A fixed id, so the scheduler keeps at most one of these queued or showing at a time.
     */
    private val taskId = "balance_insufficient_dialog"
    override val id: String get() = taskId
    override val priority: Priority = Priority.HIGH

    override fun show(activity: FragmentActivity, onDismiss: () -> Unit) {
        val dialog = CommDialogFragment.newWithButtons(
            "",
            getFormattedString(AppResources.StringIds.balanceInsufficientContent),
            getFormattedString(AppResources.StringIds.balanceInsufficientConfirm),
            getFormattedString(AppResources.StringIds.cancel),
            object : CommDialogFragment.ConfirmCancelListener {
                override fun onCancel() {
                    onDismiss()
                }
                override fun onConfirm() {
                    onDismiss()
                    // Uses the activity from the constructor, not the one passed to show; a
                    // missing targetName falls back to a fixed label in both the source and the
                    // description.
                    RechargeActivity.start(this@BalanceInsufficientTask.activity, targetName ?: "未知", (targetName ?: "未知") + "余额不足弹窗", targetId) // 跳转充值页面
                }
            }
        )
        dialog.setDismissCallback { onDismiss() }
        // Shown on the constructor's fragmentManager rather than on the scheduler's activity.
        dialog.show(fragmentManager, "BalanceInsufficient")
    }

    override fun canShow(activity: FragmentActivity): Boolean {
        return true
    }

}
