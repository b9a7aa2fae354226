/*
 * Shows the daily lottery dialog. When it closes, the task tells the server once through the
 * repository, and separately tells the scheduler once that it may move on. Both flags are local to
 * show, so each showing gets its own pair.
 */
package com.normevex.vocoo.manager.task.dialog

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import com.normevex.vocoo.http.dailyLottery.DailyLotteryRepository
import com.normevex.vocoo.models.remote.response.dailyLottery.DailyLotteryDetailResponse
import com.normevex.vocoo.ui.dialog.DailyLotteryDialogFragment
import common.http.models.BaseResponse
import common.utils.LogHelper
import com.normevex.vocoo.manager.task.Priority
import com.normevex.vocoo.manager.task.PageDialogTask

/**
 * 每日转盘抽奖弹窗调度任务
 */
class DailyLotteryDialogTask(
    private val detailResponse: DailyLotteryDetailResponse? = null
) : PageDialogTask {
    
    private val repository = DailyLotteryRepository()
    /**
     * Fixed id: at most one lottery dialog is queued or showing per scheduler.
     */
    private val taskId = "daily_lottery_popup"
    override val id: String get() = taskId
    override val priority: Priority = Priority.MEDIUM
    
    @SuppressLint("CheckResult")
    override fun show(activity: FragmentActivity, onDismiss: () -> Unit) {
        var popupClosed = false
        var dismissed = false
        
        val dialog = DailyLotteryDialogFragment.newInstance(detailResponse)

        // 设置弹窗关闭回调，调用关闭接口
        dialog.setOnDismissCallback {
            // Guards the close request, so a repeated dismiss event sends it only once per show.
            if (!popupClosed) {
                popupClosed = true
                // The result is only logged; a failed request does not change what the scheduler
                // does next.
                repository.closeDailyLotteryPopup()
                    .subscribe(
                        { response: BaseResponse<*> ->
                            onCloseSuccess(response)
                        },
                        { error: Throwable ->
                            onCloseError(error)
                        }
                    )
            }
        }

        // 设置调度器回调
        dialog.setDismissCallback {
            // Limits the scheduler callback to one call per show, so its slot is freed exactly
            // once.
            if (!dismissed) {
                dismissed = true
                onDismiss()
            }
        }

        dialog.show(activity.supportFragmentManager, "DailyLotteryDialog")
    }
    
    override fun canShow(activity: FragmentActivity): Boolean {
        // 每日转盘抽奖可以随时显示，返回 true
        return true
    }
    
    /**
     * 关闭成功回调
     */
    private fun onCloseSuccess(response: BaseResponse<*>) {
        LogHelper.info("DailyLotteryDialogTask", "closeDailyLotteryPopup success")
    }
    
    /**
     * 关闭失败回调
     */
    private fun onCloseError(error: Throwable) {
        LogHelper.error("DailyLotteryDialogTask", "closeDailyLotteryPopup failed: ${error.message}")
    }
}
