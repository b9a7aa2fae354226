/*
 * Shows a guide dialog with a reward icon and expiry label that neither outside taps nor back can
 * close. It counts down from 8 seconds and then joins a recommended room on its own; the go button
 * joins at once, and the close button only reports. Both join paths go through
 * dismissAndEnterRoom, whose dismissed flag lets only the first one through and whose
 * pendingRoomEntry flag defers the work to onDestroyView. There, scheduleRoomEntry waits 300 ms,
 * reports the pending guide, shows loading on the top activity, loads recommended rooms and then
 * joins or switches into the returned room. One main-looper handler drives both the countdown and
 * that delayed entry.
 */
package com.normevex.vocoo.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ActivityUtils
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogNewUserJoinRoomGuideBinding
import com.normevex.vocoo.ktx.formatRemainingTime
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ktx.toFutureTimestamp
import com.normevex.vocoo.manager.NewUserJoinRoomGuideManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.response.ResponseRoomData
import com.normevex.vocoo.models.remote.response.RewardGiftInfo
import com.normevex.vocoo.thinkdata.EventTracker
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper
import common.utils.ToastUtils

class NewUserJoinRoomGuideDialog : BaseDialogFragment() {

    private lateinit var binding: DialogNewUserJoinRoomGuideBinding

    private var rewardInfo: RewardGiftInfo? = null
    /**
     * Set by the close button or by dismissAndEnterRoom; it stops the countdown task and blocks a
     * second entry, e.g. a manual tap racing the automatic one.
     */
    private var dismissed = false
    /**
     * Only dismissAndEnterRoom sets this, so closing with the close button never triggers room
     * entry in onDestroyView.
     */
    private var pendingRoomEntry = false

    private fun dismissAndEnterRoom() {
        if (dismissed) return
        dismissed = true
        handler.removeCallbacks(countdownTask)
        pendingRoomEntry = true
        dismissAllowingStateLoss()
    }

    private fun refreshCurrentActivity() {
        val activity = ActivityUtils.getTopActivity() as? BaseActivity ?: return
        activity.dismissLoading()
    }

    private fun hideActivityDialog() {
        val activity = ActivityUtils.getTopActivity() as? BaseActivity ?: return
        activity.showLoading()
    }

    /**
     * 在 onDestroyView 之后执行：上报 -> 拉房间 -> 进房(或切房)
     */
    private fun scheduleRoomEntry() {
        // The activity is captured now because the callback runs after the view is gone; with no
        // activity attached, nothing is reported or joined.
        val ctx = activity ?: return
        handler.postDelayed({
            NewUserJoinRoomGuideManager.reportPendingGuide()
            hideActivityDialog()
            NewUserJoinRoomGuideManager.loadRecommendedRooms(object :
                NewUserJoinRoomGuideManager.RoomListCallback {
                override fun onRoomLoaded(data: ResponseRoomData?) {
                    refreshCurrentActivity()
                    val room = data?.room_property?.rid
                    if (room != null) {
                        if (ctx == null) return
                        // Already in a room: switch to the new one; otherwise join using the
                        // captured activity.
                        if (CurrentRoomCache.getInstance().isInRoom) {
                            RoomManager.getInstance()
                                .joinOrSwitchRoom("NewUserJoinRoomGuideDialog", room, null)
                        } else {
                            RoomManager.getInstance()
                                .joinRoom(ctx, "NewUserJoinRoomGuideDialog", room, null)
                        }
                    } else {
                        // A response without a room id counts as a failed join.
                        ToastUtils.showToastMessage(ResourceHelper.getString(AppResources.StringIds.joinRoomFailed))
                    }
                }

                override fun onError(msg: String?) {
                    refreshCurrentActivity()
                    ToastUtils.showToastMessage(ResourceHelper.getString(AppResources.StringIds.joinRoomFailed))
                }

                override fun onLoading() {
                }
            })
        }, 300)
    }

    // ================== 倒计时逻辑 ==================
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Starts at 8: runs show 8 down to 1 one second apart, and the ninth run, about 8 seconds
     * after the first, finds 0 and enters the room.
     */
    private var countdownSeconds = 8 // 倒计时剩余秒数

    private val countdownTask = object : Runnable {
        override fun run() {
            // Stops a run that was already queued when the dialog was closed or entered.
            if (dismissed) return
            if (countdownSeconds <= 0) {
                EventTracker.trackButtonClick("btn_room_in_click", "进房按钮(自动)")
                dismissAndEnterRoom()
            } else {
                binding.btnGo.text = ResourceHelper.getFormattedString(
                    AppResources.StringIds.joinRoomCountdown,
                    countdownSeconds
                )
                countdownSeconds--
                handler.postDelayed(this, 1000L)
            }
        }
    }

    override fun initToolbar() {
        // 启动倒计时
        handler.post(countdownTask)
    }

    @SuppressLint("CheckResult")
    override fun bindListeners() {
        binding.btnClose.setDebouncedClickListener {
            dismissed = true
            handler.removeCallbacks(countdownTask)
            // 关闭时主动上报一次
            NewUserJoinRoomGuideManager.reportPendingGuide()
            dismissAllowingStateLoss()
        }
        binding.btnGo.setDebouncedClickListener {
            EventTracker.trackButtonClick("btn_room_in_click", "进房按钮(手动)")
            dismissAndEnterRoom()
        }
    }

    override fun loadData() {
        rewardInfo?.let { info ->
            ImageHelper.loadImage(binding.giftIcon, info.icon ?: "", true)

            // valid_duration 为 -1 时不显示标签
            if (info.valid_duration == "-1") {
                binding.expireTimeText.visibility = View.INVISIBLE
                // INVISIBLE rather than GONE keeps the label's space; because let is inline, this
                // return leaves loadData itself.
                return
            }

            binding.expireTimeText.visibility = View.VISIBLE
            val isoTime = info.valid_duration.toFutureTimestamp()
            val timeText = isoTime.formatRemainingTime()
            // An empty formatted remaining time also hides the label.
            if (timeText.isNotEmpty()) {
                binding.expireTimeText.text = "X $timeText"
            } else {
                binding.expireTimeText.visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogNewUserJoinRoomGuideBinding.inflate(inflater, container, false)

        // Reads the argument with the untyped getSerializable and a safe cast, so a missing or
        // wrong-typed value leaves rewardInfo null.
        arguments?.let { bundle ->
            rewardInfo = bundle.getSerializable(ARG_JOIN_ROOM_GUIDE_DATA) as? RewardGiftInfo
        }

        // The view is still returned after dismissing; loadData then skips its block because
        // rewardInfo is null.
        if (rewardInfo == null) {
            dismissAllowingStateLoss()
        }

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Returning true for the back key's ACTION_UP consumes the event that the dialog's back
        // handling acts on, while ACTION_DOWN falls through unhandled.
        val dialog = super.onCreateDialog(savedInstanceState)
        // 禁用系统返回键
        dialog.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes any queued countdown run so it cannot touch the destroyed binding.
        handler.removeCallbacks(countdownTask)
        // 已触发进房时，再拉房间/进房
        if (pendingRoomEntry) {
            // Cleared before scheduling so a later onDestroyView cannot schedule a second entry.
            pendingRoomEntry = false
            scheduleRoomEntry()
        }
    }

    override fun isCanceledOnTouchOutside(): Boolean = false

    companion object {
        private const val ARG_JOIN_ROOM_GUIDE_DATA = "arg_join_room_guide_data"

        @JvmStatic
        fun newInstance(newUserGuideData: RewardGiftInfo): NewUserJoinRoomGuideDialog {
            return NewUserJoinRoomGuideDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_JOIN_ROOM_GUIDE_DATA, newUserGuideData)
                }
            }
        }
    }
}
