/*
 * Bottom sheet where the user picks a mic scoring mode and duration, then starts scoring for the
 * room. On open, initData fills the chosen mode, seconds and label from the room's current score
 * info. The picker dialog writes its choice back through updateScoreSetting, the one place that
 * keeps the two fields and the shown label in step. The start button sends the held mode value and
 * seconds to the view model, and the sheet dismisses itself when the start request reports
 * success.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogBottomChatroomScoreBoardBinding
import com.normevex.vocoo.enums.TimerMode
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.setDebouncedClick
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel

/**
 * 麦上计分板弹窗
 */
class BottomMicScoreBoardDialog : BaseBottomDialogFragment() {
    private lateinit var binding: DialogBottomChatroomScoreBoardBinding
    private lateinit var chatRoomViewModel: ChatRoomViewModel

    /**
     * Manual with 0 seconds until initData or the picker replaces them.
     */
    private var scoreMode: TimerMode = TimerMode.MANUAL
    private var durationSeconds: Long = 0L

    companion object {
        fun newInstance(): BottomMicScoreBoardDialog {
            return BottomMicScoreBoardDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBottomChatroomScoreBoardBinding.inflate(inflater, container, false)
        // Uses the application as the store owner, so this view model instance outlives the
        // dialog.
        chatRoomViewModel =
            ViewModelProvider(
                requireActivity().application as ViewModelStoreOwner,
                ViewModelFactory.getInstance(requireActivity().application)
            )[ChatRoomViewModel::class.java]
        return binding.root
    }

    override fun initViews() {
        binding.dialogRoot.applyBottomInsetPadding(0)
    }

    override fun initListeners() {
        binding.historyIcon.setDebouncedClick {
            showHistoryDialog()
        }

        binding.durationSelector.setDebouncedClick {
            showDurationPicker()
        }

        binding.startButton.setDebouncedClick {
            chatRoomViewModel.startRoomMicScore(scoreMode.value, durationSeconds)
        }
    }

    override fun initData() {
        // 初始化展示配置
        chatRoomViewModel.getRoomScoreInfo()?.let { info ->
            val mode = TimerMode.fromValue(info.start_mode)
            // NONE is shown the same way as MANUAL: manual label and zero seconds.
            val isManual = mode == TimerMode.NONE || mode == TimerMode.MANUAL
            if (isManual) {
                updateScoreSetting(TimerMode.MANUAL, 0, ResourceHelper.getStr(AppResources.StringIds.scoreModeManual))
            } else {
                // The duration comes from the time window: start 1000 and end 1600 give 600
                // seconds, labelled with 600 / 60 = 10 minutes.
                val seconds = info.end_time - info.start_time
                val label = ResourceHelper.getFormattedString(AppResources.StringIds.scoreDurationMinutes, seconds / 60)
                updateScoreSetting(mode!!, seconds, label)
            }
        }

        // Only the success path is handled here; handleNetStatus decides what to do with the other
        // states.
        chatRoomViewModel.getRoomStartRoomScoreInfoLiveData().observe(this) { status ->
            handleNetStatus(status) {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun isCancelableOnTouchOutside(): Boolean = true

    private fun showHistoryDialog() {
        BottomMicScoreBoardHistoryDialog.create()
            .show(childFragmentManager, "BottomMicScoreBoardHistoryDialog")
    }

    private fun showDurationPicker() {
        // The picker gets its starting value in minutes, for example 600 seconds gives 10.
        val minutes = (durationSeconds / 60).toInt()
        val pickerDialog = BottomMicScoreBoardPickerDialog.create(minutes).apply {
            // The picker's chosen duration is stored as seconds, the unit sent when scoring
            // starts.
            onValueSelected = { mode, selectedDuration, label ->
                updateScoreSetting(mode, selectedDuration.toLong(), label)
            }
        }
        pickerDialog.show(childFragmentManager, "BottomMicScoreBoardPickerDialog")
    }

    private fun updateScoreSetting(mode: TimerMode, seconds: Long, label: String) {
        scoreMode = mode
        durationSeconds = seconds
        binding.durationText.setText(label)
    }
}
