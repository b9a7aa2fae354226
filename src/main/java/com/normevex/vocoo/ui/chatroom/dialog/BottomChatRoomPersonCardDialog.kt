/*
 * Shows one room user's card as a bottom sheet, keyed by the uid argument. initData fetches the
 * user through RoomOnlineUserManager, and bindUser fills the header, the follow label and the
 * admin menu; roomUser and following keep that result for the click handlers. Follow changes go
 * through UserViewModel, and a successful result is written back into roomUser and
 * RoomOnlineUserManager before the label is redrawn. Admin actions go to the shared
 * ChatRoomViewModel with the user's seat position at tap time, and most of them close the card
 * once sent; kicking first opens a confirmation dialog.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.DialogBottomChatroomRoomPersonCardBinding
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomOnlineUserManager
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.ui.chatroom.ChatRoomActivity
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomPersonCardMenuAdapter
import com.normevex.vocoo.ui.chatroom.helper.MenuAction
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.ui.message.ChattingActivity
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.ui.user.login.UserLoginHelpActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import com.normevex.vocoo.viewmodel.user.UserViewModel
import common.http.models.NetStatus
import permission.RoomPersonalCardAction

/**
 * The card of a user in the voice room (opened from a seat, the message list, the member list and
 * the contribution ranking). It shows the user and offers follow, chat, gift and @mention, a
 * report entry, and the admin menu the viewer's room role allows: admin on/off, invite to or
 * remove from the mic, mute/unmute the mic, kick out of the room.
 */
class BottomChatRoomPersonCardDialog : BaseBottomDialogFragment() {

    companion object {
        private const val ARG_UID = "arg_uid"
        /** relation_operation_type of AccountApi updateRelation. */
        private const val RELATION_FOLLOW = 1
        private const val RELATION_UNFOLLOW = 2
        /** UserLoginHelpActivity page type for reporting a user. */
        private const val REPORT_PAGE_USER = 4

        /**
         * The uid goes into the arguments so it is still there if the fragment is recreated.
         */
        fun newInstance(uid: Long): BottomChatRoomPersonCardDialog {
            return BottomChatRoomPersonCardDialog().apply {
                arguments = Bundle().apply { putLong(ARG_UID, uid) }
            }
        }
    }

    private lateinit var binding: DialogBottomChatroomRoomPersonCardBinding
    private lateinit var chatRoomViewModel: ChatRoomViewModel
    private lateinit var userViewModel: UserViewModel
    private val menuAdapter = ChatRoomPersonCardMenuAdapter()
    /**
     * Stays 0 when the argument is missing, and initData then closes the card.
     */
    private var uid: Long = 0L
    /**
     * Null until the fetch returns. Mention and kick read it, so they fall back to empty or false
     * values before then.
     */
    private var roomUser: ResponseRoomUser? = null
    /**
     * Decides whether a tap on follow sends unfollow or follow.
     */
    private var following = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogBottomChatroomRoomPersonCardBinding.inflate(inflater, container, false)
        val application = requireActivity().application
        // The room view model lives in the application's store, shared with the room page.
        chatRoomViewModel = ViewModelProvider(
            application as ViewModelStoreOwner,
            ViewModelFactory.getInstance(application)
        )[ChatRoomViewModel::class.java]
        // Scoped to this dialog, unlike the room view model.
        userViewModel = ViewModelProvider(this, ViewModelFactory.getInstance(application))[UserViewModel::class.java]
        uid = arguments?.getLong(ARG_UID) ?: 0L
        return binding.root
    }

    override fun initViews() {
        binding.menuRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.menuRecyclerView.adapter = menuAdapter
        menuAdapter.setOnItemClickListener { _, _, position ->
            menuAdapter.getItem(position)?.let { onMenuAction(it) }
        }
        // Worked out from the uid argument alone, before any user data has loaded.
        val isSelf = UserSessionManager.getInstance().isCurrentUser(uid)
        // Nothing to follow, chat with or report on one's own card.
        val otherVisibility = if (isSelf) View.GONE else View.VISIBLE
        binding.menuFollowLayout.visibility = otherVisibility
        binding.menuChatLayout.visibility = otherVisibility
        binding.titleReportButton.visibility = otherVisibility
        binding.titleMentionButton.visibility = otherVisibility
    }

    override fun initListeners() {
        binding.avatarWidget.setDebouncedClickListener {
            UserHomePageActivity.start(requireContext(), uid)
            dismissAllowingStateLoss()
        }
        binding.menuFollowLayout.setDebouncedClickListener {
            // The label changes only when the relation observer receives a success.
            userViewModel.updateRelation(true, uid, if (following) RELATION_UNFOLLOW else RELATION_FOLLOW, 0)
        }
        binding.menuChatLayout.setDebouncedClickListener {
            ChattingActivity.openUserChat(requireContext(), uid.toString())
            dismissAllowingStateLoss()
        }
        binding.menuSendGiftLayout.setDebouncedClickListener {
            // The host is taken before dismissing. Outside ChatRoomActivity the card closes
            // without opening the gift panel.
            val host = activity as? ChatRoomActivity
            dismissAllowingStateLoss()
            host?.showGiftPanel(uid)
        }
        binding.titleMentionButton.setDebouncedClickListener {
            // Empty when the user data has not arrived yet.
            val nickname = roomUser?.user_info?.user_base_info?.nickname.orEmpty()
            val host = activity as? ChatRoomActivity
            dismissAllowingStateLoss()
            host?.mentionUser(nickname, uid)
        }
        binding.titleReportButton.setDebouncedClickListener {
            // The card stays open behind the report page.
            UserLoginHelpActivity.start(requireContext(), REPORT_PAGE_USER, uid.toString(), uid)
        }
    }

    override fun initObservers() {
        userViewModel.updateRelationLiveData.observe(viewLifecycleOwner) { status ->
            if (status?.status == NetStatus.Status.SUCCESS) {
                // The new relation type comes from the first value of the result. A null value
                // leaves everything unchanged.
                val relationType = status.data?.first ?: return@observe
                roomUser?.user_info?.relation_type = relationType
                // The cached online-user entry is updated too, so other views that read it see the
                // new relation.
                RoomOnlineUserManager.obtain().updateRelationType(uid, relationType)
                roomUser?.let { renderFollow(it) }
            } else if (status?.status == NetStatus.Status.ERROR) {
                showToast(status.message)
            }
        }
    }

    override fun initData() {
        // A uid of 0 or below closes the card without fetching anything.
        if (uid <= 0L) {
            dismissAllowingStateLoss()
            return
        }
        RoomOnlineUserManager.obtain().fetchUserInfo(uid, object : RoomOnlineUserManager.UserInfoCallback {
            // fromNetwork is not used, and each delivered user rebinds the whole card.
            override fun onUserInfo(user: ResponseRoomUser?, fromNetwork: Boolean) {
                // Results that arrive after the dialog has left its activity are dropped.
                if (!isAdded) return
                user?.let { bindUser(it) }
            }

            override fun onError(error: String?) {
                if (isAdded) showToast(error)
            }

            override fun onLoading() {}
        })
    }

    private fun bindUser(user: ResponseRoomUser) {
        roomUser = user
        // roomUser is kept even without user_info, but nothing is drawn then.
        val info = user.user_info ?: return
        val base = info.user_base_info
        binding.avatarWidget.bindAvatar(info)
        binding.userNickView.setNickname(info)
        binding.userIdView.bindUser(info)
        binding.genderAgeTagView.setGenderAge(base.gender, base.birthday)
        binding.regionText.text = base.country_name.orEmpty()
        binding.roomOwnerLayout.visibility = if (user.userIsOwner()) View.VISIBLE else View.GONE
        renderFollow(user)
        renderMenu(user)
    }

    private fun renderFollow(user: ResponseRoomUser) {
        following = user.user_info?.isFollow() == true
        binding.followText.setText(if (following) R.string.followingLabel else R.string.followLabel)
    }

    /** The admin entries the viewer's role allows on this user; none on oneself or the owner. */
    private fun renderMenu(user: ResponseRoomUser) {
        // A null permission manager gives no admin entries.
        val permissions = chatRoomViewModel.getPermissionManager()
        val actions = ArrayList<MenuAction>()
        if (!user.userIsMySelf() && !user.userIsOwner() && permissions != null) {
            // The user's seat, or null when not seated. It decides between mic up and mic down and
            // whether mute is offered.
            val mic = chatRoomViewModel.getMicBy(uid)
            if (permissions.has(RoomPersonalCardAction.ROOM_PERSONAL_CARD_SET_ADMIN)) {
                actions.add(if (user.userIsAdmin()) MenuAction.MENU_ADMIN_REMOVE else MenuAction.MENU_ADMIN_ADD)
            }
            if (permissions.has(RoomPersonalCardAction.ROOM_PERSONAL_CARD_MIC_UP)) {
                actions.add(if (mic != null) MenuAction.MENU_MIC_DOWN else MenuAction.MENU_MIC_UP)
            }
            if (mic != null && permissions.has(RoomPersonalCardAction.ROOM_PERSONAL_CARD_MUTE)) {
                actions.add(if (user.isMute) MenuAction.MENU_UN_MUTE else MenuAction.MENU_MUTE)
            }
            if (permissions.has(RoomPersonalCardAction.ROOM_PERSONAL_CARD_KICKOUT)) {
                actions.add(MenuAction.MIC_KICK_OUT)
            }
        }
        // on one's own card while seated: leave the seat
        if (user.userIsMySelf() && chatRoomViewModel.getMicBy(uid) != null) actions.add(MenuAction.MENU_MIC_DOWN)
        // The list and its divider are hidden when no entry applies.
        val visibility = if (actions.isEmpty()) View.GONE else View.VISIBLE
        binding.menuRecyclerView.visibility = visibility
        binding.operaLineView.visibility = visibility
        menuAdapter.submitList(actions)
    }

    private fun onMenuAction(action: MenuAction) {
        // Seat position at tap time, used by mic down, mute, unmute and kick.
        val position = chatRoomViewModel.getMicPositionBy(uid)
        when (action) {
            MenuAction.MENU_ADMIN_ADD -> chatRoomViewModel.inviteRoomAdmin(uid)
            MenuAction.MENU_ADMIN_REMOVE -> chatRoomViewModel.removeRoomAdmin(uid)
            MenuAction.MENU_MIC_UP -> {
                // Picks the first seat that is neither taken nor locked: with seat 0 taken, seat 1
                // locked and seat 2 empty, the invite goes to seat 2.
                val free = chatRoomViewModel.getCurrentMicList()?.firstOrNull { !it.hasUser() && !it.isLocked }
                if (free == null) {
                    showToast(getString(R.string.room_no_empty_mic_seat))
                    return
                }
                chatRoomViewModel.micInvitePersonCard(free.position, uid)
            }
            // On one's own card this leaves the seat. On another user's card it kicks them off the
            // mic.
            MenuAction.MENU_MIC_DOWN -> if (UserSessionManager.getInstance().isCurrentUser(uid)) chatRoomViewModel.micLeave(position) else chatRoomViewModel.micKick(position, uid)
            MenuAction.MENU_MUTE -> chatRoomViewModel.muteRoomUser(uid, position)
            MenuAction.MENU_UN_MUTE -> chatRoomViewModel.unMuteRoomUser(uid, position)
            MenuAction.MIC_KICK_OUT -> showKickDialog(position)
            // Returns without dismissing. renderMenu never adds this entry.
            MenuAction.MENU_SILENCE -> return
        }
        // Reached after every action except a failed mic invite and MENU_SILENCE.
        dismissAllowingStateLoss()
    }

    private fun showKickDialog(position: Int) {
        // The block option in the kick dialog depends on the BAN permission.
        val canBlock = chatRoomViewModel.getPermissionManager()?.has(RoomPersonalCardAction.ROOM_PERSONAL_CARD_BAN) == true
        val isOfficial = roomUser?.user_info?.is_official == true
        // The listener keeps these values rather than reading the dialog's fields after it closes.
        val viewModel = chatRoomViewModel
        val target = uid
        KickRoomDialogFragment.newInstance(canBlock, isOfficial).apply {
            setListener(object : KickRoomDialogFragment.KickListener {
                override fun onConfirm(addBlack: Boolean) {
                    // A negative position is clamped to 0. The user is kicked first, then blocked
                    // if that option was chosen.
                    viewModel.kickUser(target, position.coerceAtLeast(0))
                    if (addBlack) viewModel.blackUser(target, position.coerceAtLeast(0))
                }

                override fun onCancel() {}
            })
        }.show(parentFragmentManager, "KickRoomDialogFragment")
    }
}
