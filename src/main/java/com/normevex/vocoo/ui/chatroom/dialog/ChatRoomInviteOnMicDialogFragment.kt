package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.DialogChatRoomInviteOnMicBinding
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInviteData
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomSettingViewModel

/**
 * Asks the user to take the mic seat another member invited them to. Accepting or declining is
 * handed to the [Listener] (AppManager sends the answer); the dialog closes itself either way.
 * The invitation runs out after [INVITE_TIMEOUT_SECONDS]: that counts as a decline. For
 * auto-join invitations a decline or a time-out is also reported to the server.
 */
class ChatRoomInviteOnMicDialogFragment : BaseDialogFragment() {

    interface Listener {
        fun onAccept()
        fun onDecline()
    }

    companion object {
        private const val ARG_REJOIN = "arg_rejoin"
        private const val ARG_INVITE = "arg_invite"
        private const val INVITE_TIMEOUT_SECONDS = 10

        fun newInstance(isRejoin: Boolean, inviteData: NimCustomMessageInviteData): ChatRoomInviteOnMicDialogFragment {
            return ChatRoomInviteOnMicDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_REJOIN, isRejoin)
                    putParcelable(ARG_INVITE, inviteData)
                }
            }
        }
    }

    private var _binding: DialogChatRoomInviteOnMicBinding? = null
    private val binding: DialogChatRoomInviteOnMicBinding get() = _binding!!
    private var answerListener: Listener? = null
    private var countDownTimer: CountDownTimer? = null
    /** Set once an answer is given, so a late timer tick cannot answer a second time. */
    private var answered = false

    private val inviteData: NimCustomMessageInviteData?
        get() = arguments?.getParcelable(ARG_INVITE)

    fun setListener(listener: Listener?) {
        this.answerListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogChatRoomInviteOnMicBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initToolbar() {}

    override fun loadData() {
        val data = inviteData
        val inviterName = data?.inviter?.user_info?.user_base_info?.nickname.orEmpty()
        // Seats are numbered from 0 on the server and from 1 on screen.
        val seatNumber = (data?.position ?: 0) + 1
        binding.contentText.text = getString(R.string.room_invite_on_mic_content, inviterName, seatNumber)
        binding.muteButtonLayout.visibility = View.VISIBLE
        binding.singleButtonLayout.visibility = View.GONE
        binding.confirmButton.text = getString(R.string.room_invite_accept)
        startCountDown()
    }

    override fun bindListeners() {
        binding.confirmButton.setDebouncedClickListener { answer(true, ChatRoomSettingViewModel.RESULT_REJECT, false) }
        binding.cancelButton.setDebouncedClickListener { answer(false, ChatRoomSettingViewModel.RESULT_REJECT, true) }
    }

    private fun startCountDown() {
        countDownTimer?.cancel()
        binding.cancelButton.text = getString(R.string.invite_countdown, "${INVITE_TIMEOUT_SECONDS}s")
        countDownTimer = object : CountDownTimer(INVITE_TIMEOUT_SECONDS * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = ((millisUntilFinished + 999L) / 1000L).toInt()
                _binding?.cancelButton?.text = getString(R.string.invite_countdown, "${seconds}s")
            }

            override fun onFinish() {
                answer(false, ChatRoomSettingViewModel.RESULT_TIMEOUT, true)
            }
        }.start()
    }

    /**
     * @param result the auto-invite result code reported when [report] is true
     */
    private fun answer(accept: Boolean, result: Int, report: Boolean) {
        if (answered) return
        answered = true
        countDownTimer?.cancel()
        if (report) reportAutoInviteResult(result)
        if (accept) answerListener?.onAccept() else answerListener?.onDecline()
        dismissAllowingStateLoss()
    }

    private fun reportAutoInviteResult(result: Int) {
        val data = inviteData ?: return
        // The view model itself skips invitations that were not auto-join ones.
        val activity = activity ?: return
        ViewModelProvider(activity, ViewModelFactory.getInstance(activity.application))[ChatRoomSettingViewModel::class.java]
            .reportAutoInviteJoinMicResult(data, result)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
        _binding = null
    }
}
