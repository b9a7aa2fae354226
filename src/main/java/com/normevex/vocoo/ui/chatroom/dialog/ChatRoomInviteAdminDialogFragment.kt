/*
 * Shows an admin invitation as a two-button prompt and passes the user's one answer to a listener
 * before closing itself. newInstance packs the invitation into the arguments as JSON. loadData
 * parses it back to put the inviter's nickname into the message and label the buttons, and
 * bindListeners sends both buttons into answer. The answered flag and the view binding are the
 * state these steps share.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.DialogChatRoomInviteAdminBinding
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInviteAdminData
import com.normevex.vocoo.ui.common.BaseDialogFragment

/**
 * Asks the user whether to become an admin of the room the inviter manages. The answer goes to
 * the [Listener] (AppManager sends it to the server); the dialog closes itself after either
 * button.
 */
class ChatRoomInviteAdminDialogFragment : BaseDialogFragment() {

    /**
     * The listener is set through setListener, not the arguments, so it lives only in a field and
     * is null after the fragment is recreated unless setListener is called again; answer still
     * closes the dialog in that case.
     */
    interface Listener {
        fun onAccept()
        fun onDecline()
    }

    companion object {
        private const val ARG_AUTO_REJOIN = "arg_auto_rejoin"
        private const val ARG_INVITE_JSON = "arg_invite_json"

        fun newInstance(isAutoRejoin: Boolean, inviteData: NimCustomMessageInviteAdminData): ChatRoomInviteAdminDialogFragment {
            return ChatRoomInviteAdminDialogFragment().apply {
                // The invite is a plain data class (not Parcelable), so it travels as JSON.
                arguments = Bundle().apply {
                    putBoolean(ARG_AUTO_REJOIN, isAutoRejoin)
                    putString(ARG_INVITE_JSON, Gson().toJson(inviteData))
                }
            }
        }
    }

    private var _binding: DialogChatRoomInviteAdminBinding? = null
    /**
     * Throws when read before onCreateView or after onDestroyView, so every use must stay inside
     * the view's lifetime.
     */
    private val binding: DialogChatRoomInviteAdminBinding get() = _binding!!
    private var answerListener: Listener? = null
    private var answered = false

    fun setListener(listener: Listener?) {
        this.answerListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogChatRoomInviteAdminBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initToolbar() {}

    override fun loadData() {
        val json = arguments?.getString(ARG_INVITE_JSON)
        // A missing or unparsable JSON string gives null instead of a crash. The nickname then
        // falls back to empty, so the message still shows, with a blank name.
        val data = json?.let { runCatching { Gson().fromJson(it, NimCustomMessageInviteAdminData::class.java) }.getOrNull() }
        val inviterName = data?.inviter?.user_info?.user_base_info?.nickname.orEmpty()
        binding.contentText.text = getString(R.string.room_invite_admin_content, inviterName)
        binding.muteButtonLayout.visibility = View.VISIBLE
        binding.singleButtonLayout.visibility = View.GONE
        binding.confirmButton.text = getString(R.string.room_invite_accept)
        binding.cancelButton.text = getString(R.string.room_invite_decline)
    }

    override fun bindListeners() {
        binding.confirmButton.setDebouncedClickListener { answer(true) }
        binding.cancelButton.setDebouncedClickListener { answer(false) }
    }

    private fun answer(accept: Boolean) {
        // Only the first call counts, so two quick taps, even on different buttons, cannot report
        // two answers.
        if (answered) return
        answered = true
        if (accept) answerListener?.onAccept() else answerListener?.onDecline()
        // Closes even after the host's state is saved, where a plain dismiss would throw.
        dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
