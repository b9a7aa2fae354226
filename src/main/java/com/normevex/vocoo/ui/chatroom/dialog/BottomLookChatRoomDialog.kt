/*
 * Shows a bottom sheet about the room the user is in: name, ID, cover, announcement, tag, owner,
 * level progress, the owner's family, and follow, lock and report controls. Room data comes from
 * the join stored in CurrentRoomCache and from ChatRoomViewModel LiveData results, and each
 * successful result rebinds through bindRoomInfo. A fragment-scoped ChatRoomFamilyViewModel loads
 * the owner's family and runs summons. Lock changes go from the switch listener to a password
 * dialog or a lock toggle, and the flags lockToggleInProgress and awaitingPassword tie each
 * request to its response. initViews binds the cached data first, and initData registers observers
 * and then asks for fresh room info.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import base.loader.ImageLoader
import com.normevex.vocoo.R
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.DialogBottomChatroomRoomInfoBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.request.UpdateRoomPasswordRequest
import com.normevex.vocoo.models.remote.response.ActiveRoomTag
import com.normevex.vocoo.models.remote.response.ResponseRoomInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomJoin
import com.normevex.vocoo.models.remote.response.ResponseRoomLevelEntry
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyInfo
import com.normevex.vocoo.models.remote.response.family.ResponseUserFamily
import com.normevex.vocoo.ui.chatroom.ChatRoomLevelActivity
import com.normevex.vocoo.ui.chatroom.ChatRoomSettingInputActivity
import com.normevex.vocoo.ui.chatroom.UpdateRoomTagActivity
import com.normevex.vocoo.ui.chatroom.helper.RoomPermissionHelper
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.ui.family.FamilyHomePageActivity
import com.normevex.vocoo.ui.user.login.UserLoginHelpActivity
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomFamilyViewModel
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import common.http.models.NetStatus
import common.utils.ClipboardUtils
import common.utils.ToastUtils
import kotlin.math.roundToInt
import permission.RoomInformationAction

/**
 * Callers build it with create() and may attach a RoomActionListener to hear about edit and close
 * taps.
 */
class BottomLookChatRoomDialog : BaseBottomDialogFragment() {

    companion object {
        fun create(): BottomLookChatRoomDialog = BottomLookChatRoomDialog()

        /**
         * Divisor for progress_bps when a level entry has no positive target_exp, so 2500 becomes
         * 2500 / 10000 = 0.25 of the bar.
         */
        private const val BPS_SCALE = 10000f
    }

    private lateinit var binding: DialogBottomChatroomRoomInfoBinding
    /**
     * Assigned in onCreateView, and any access before that throws.
     */
    private lateinit var chatRoomViewModel: ChatRoomViewModel
    /**
     * Scoped to this fragment through viewModels(), unlike chatRoomViewModel, so family results
     * end with the dialog.
     */
    private val familyViewModel: ChatRoomFamilyViewModel by viewModels()
    /**
     * When no listener is set, the close and cover taps still dismiss the dialog but notify
     * nobody.
     */
    private var roomActionListener: RoomActionListener? = null

    interface RoomActionListener {
        fun onEdit()
        fun onClose()
    }

    /**
     * Both are filled by bindRoomInfo and passed on by the report tap.
     */
    private var roomId: Long = 0
    private var roomOwnerUid: Long = 0
    /**
     * Null until the first bind, and refreshLockSwitch does nothing while it is null.
     */
    private var roomLocked: Boolean? = null
    /**
     * Only replaced by a non-empty password from the server, so an empty value keeps the previous
     * one.
     */
    private var roomPassword: String? = null
    /**
     * Holds the owner uid last passed to requestUserFamily, so loadUserFamily can skip a repeat
     * request for the same uid; 0 means none.
     */
    private var userFamilyId: Long = 0
    private var familyInfo: ResponseFamilyInfo? = null
    /**
     * Summon counts from the family response, where total is remaining plus used.
     */
    private var summonRemaining: Int = 0
    private var summonUsed: Int = 0
    private var summonTotal: Int = 0
    /**
     * True from a summon tap until its result arrives, and it blocks further summon taps.
     */
    private var summonInProgress: Boolean = false
    /**
     * Set by bindLevelEntry, and it gates the level tap.
     */
    private var detailEnabled: Boolean = false
    /**
     * Set just before toggleRoomLock, and the toggle observer ignores results while it is false.
     */
    private var lockToggleInProgress: Boolean = false
    /**
     * Set when a password is submitted, and read by the room property observer to decide on the
     * success toast.
     */
    private var awaitingPassword: Boolean = false
    private var activeTag: ActiveRoomTag? = null
    private var coverUrl: String? = null
    /**
     * Recomputed on each bindRoomInfo from the permission manager, and all four are false when
     * there is none.
     */
    private var canEditInfo: Boolean = false
    private var canViewPassword: Boolean = false
    private var canFollowRoom: Boolean = false
    private var canReportRoom: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBottomChatroomRoomInfoBinding.inflate(inflater, container, false)
        // Uses the Application as the ViewModelStoreOwner, so the instance outlives this dialog
        // and is shared with any other screen that uses the same owner and factory.
        chatRoomViewModel = ViewModelProvider(
            requireActivity().application as ViewModelStoreOwner,
            ViewModelFactory.getInstance(requireActivity().application)
        )[ChatRoomViewModel::class.java]
        return binding.root
    }

    override fun initViews() {
        binding.llDialogRoot.applyBottomInsetPadding(0)
        // Family observers are registered before resetFamilyUi, and bindLevelEntry(null) shows the
        // empty-level state: fallback text, "0" for both experience values and a zero-width bar.
        observeFamilyData()
        resetFamilyUi()
        bindLevelEntry(null)
        // Cached data shows at once, and later network results rebind over it.
        CurrentRoomCache.getInstance().roomJoin?.let { join ->
            bindLevelEntry(join.room_level_entry)
            bindRoomInfo(false, join.room_property)
        }
    }

    override fun initListeners() {
        binding.tvRoomId.setDebouncedClickListener { onRoomIdClick(it) }
        binding.roomLevel.setDebouncedClickListener { onRoomLevelClick(it) }
        binding.roomOwnerLayout.setDebouncedClickListener { onRoomOwnerClick(it) }
        binding.layoutFamilyLabel.setDebouncedClickListener { onFamilyLabelClick(it) }
        binding.btnFamilySummon.setDebouncedClickListener { onFamilySummonClick(it) }
        binding.btnFollow.setDebouncedClickListener { onFollowClick(it) }
        binding.llRoomSettingReport.setDebouncedClickListener { onReportClick(it) }
        binding.llSettingsMenu.setDebouncedClickListener { onSettingsCloseClick(it) }
        binding.ivRoomCover.setDebouncedClickListener { onCoverClick(it) }
        binding.llRoomNameInfo.setDebouncedClickListener { onRoomNameClick(it) }
        binding.llRoomTag.setDebouncedClickListener { onRoomTagClick(it) }
        binding.llRoomAnnouncement.setDebouncedClickListener { onAnnouncementClick(it) }
        // refreshLockSwitch removes this listener around programmatic changes and then puts it
        // back.
        binding.switchPassword.setOnCheckedChangeListener(lockSwitchListener)
    }

    override fun initData() {
        // Follow and unfollow results arrive through the shared view model, so a success also
        // updates CurrentRoomCache's flag and the button.
        chatRoomViewModel.getOnFollowResultLiveData().observe(this) { status ->
            handleNetStatus(status) {
                // onFollowClick reads CurrentRoomCache's flag to choose between follow and unfollow,
                // so it must be updated on success.
                CurrentRoomCache.getInstance().setIsFollowRoom(true)
                updateFollowButton(true)
            }
        }
        chatRoomViewModel.getOnUnFollowResultLiveData().observe(this) { status ->
            handleNetStatus(status) {
                CurrentRoomCache.getInstance().setIsFollowRoom(false)
                updateFollowButton(false)
            }
        }
        chatRoomViewModel.getUpdateRoomPropertyLiveData().observe(this) { status ->
            when (status.status) {
                NetStatus.Status.SUCCESS -> {
                    // Only a password set from this dialog that locked the room shows the toast
                    val shouldFinish = awaitingPassword && status.data?.data?.isIs_locked == true
                    // Looks up the returned tag_id among the tags cached in preferences, and keeps
                    // the previous activeTag when nothing matches.
                    status.data?.data?.let { responseRoomInfo ->
                        val tagId = responseRoomInfo.tag_id
                        val cachedTags = AppPreferences.getInstance().activeRoomTags
                            ?: emptyList<ActiveRoomTag>()
                        activeTag = cachedTags.firstOrNull { it.id == tagId } ?: activeTag
                    }
                    // Rebinds from the cached join, not from the response body.
                    CurrentRoomCache.getInstance().roomJoin?.room_property?.let { props ->
                        bindRoomInfo(props.ownerManualUpdateCover, props)
                    }
                    if (shouldFinish) {
                        ToastUtils.showToastMessage(ResourceHelper.getString(R.string.room_password_setup_success))
                    }
                    // Cleared after every success, whichever request produced it.
                    awaitingPassword = false
                }

                // On failure the switch goes back to the last known roomLocked state.
                NetStatus.Status.ERROR -> {
                    if (awaitingPassword) {
                        awaitingPassword = false
                    }
                    refreshLockSwitch()
                }

                else -> {}
            }
        }
        chatRoomViewModel.getToggleRoomLockLiveData().observe(this) { status ->
            if (!lockToggleInProgress) return@observe
            when (status.status) {
                NetStatus.Status.SUCCESS -> {
                    lockToggleInProgress = false
                    dismissLoading()
                    // Success closes the loading view and rebinds from the cached join, while an
                    // error shows the server message and reverts the switch.
                    CurrentRoomCache.getInstance().roomJoin?.room_property?.let { props ->
                        bindRoomInfo(props.ownerManualUpdateCover, props)
                    }
                }

                NetStatus.Status.ERROR -> {
                    lockToggleInProgress = false
                    dismissLoading()
                    ToastUtils.showToastMessage(status.message)
                    refreshLockSwitch()
                }

                NetStatus.Status.LOADING -> {
                    showLoading()
                }
            }
        }

        // A successful room info response binds both the level entry and the room fields.
        chatRoomViewModel.getResponseRoomInfoLiveData().observe(this) { status ->
            if (status.status == NetStatus.Status.SUCCESS) {
                val join: ResponseRoomJoin = status.data
                bindLevelEntry(join.room_level_entry)
                bindRoomInfo(false, join.room_property)
            }
        }

        chatRoomViewModel.getReloadRoomInfoLiveData().observe(this) { status ->
            if (status.status != NetStatus.Status.SUCCESS) return@observe
            status.data?.tag?.let { tag ->
                activeTag = tag
            }
            // The room id is taken from join_room_info, then room_property, then 0.
            val incomingRid = status.data?.join_room_data?.join_room_info?.rid
                ?: status.data?.join_room_data?.room_property?.rid
                ?: 0L
            // For example, an incoming 1002 with a current 1001 is skipped, while an incoming 0 or
            // a current 0 lets the bind go ahead.
            val currentRid = CurrentRoomCache.getInstance().getRid()
            // Ignore reload data that belongs to a different room
            if (incomingRid > 0 && currentRid > 0 && incomingRid != currentRid) {
                return@observe
            }
            // Binds from CurrentRoomCache's stored join, not from the reload payload.
            CurrentRoomCache.getInstance().roomJoin?.let { join ->
                bindLevelEntry(join.room_level_entry)
                join.room_property?.let { props -> bindRoomInfo(false, props) }
            }
        }

        // Null updates are skipped.
        chatRoomViewModel.getResponseRoomInfoUpdateLiveData().observe(this) { info ->
            if (info != null) {
                bindRoomInfo(false, info)
            }
        }

        // Requested after every observer is registered, so its result reaches the observers above.
        fetchRoomInfo()
    }

    /**
     * Tapping outside the sheet dismisses it.
     */
    override fun isCancelableOnTouchOutside(): Boolean = true

    /**
     * A null url is stored, but the view keeps its current image.
     */
    fun setCoverFromUrl(url: String?) {
        coverUrl = url
        if (url != null) {
            ImageHelper.loadWithPlaceholderRes(
                binding.ivRoomCover,
                url,
                R.drawable.ic_room_cover_placeholder,
                true
            )
        }
    }

    /**
     * Same as setCoverFromUrl but through ImageLoader with the avatar placeholder.
     */
    fun setCoverWithLoader(url: String?) {
        coverUrl = url
        if (url != null) {
            ImageLoader.loadWithPlaceholder(
                binding.ivRoomCover,
                url,
                R.drawable.ic_avatar_placeholder
            )
        }
    }

    fun setRoomActionListener(listener: RoomActionListener?) {
        roomActionListener = listener
    }

    /**
     * Copies the room fields into state, fills the text views, starts the owner's family lookup,
     * and recomputes the permission flags and the visibility of the edit arrows and the lock,
     * follow and report controls.
     */
    private fun bindRoomInfo(
        isFollowRoom: Boolean,
        roomProperty: ResponseRoomInfo
    ) {
        // All values come from the current join held by CurrentRoomCache. Nothing is bound when there
        // is no join.
        val join = CurrentRoomCache.getInstance().roomJoin ?: return
        val property = join.room_property
        roomId = property.rid
        val owner = join.room_owner?.user_info
        // Falls back to the room property's uid when the join has no owner info.
        roomOwnerUid = owner?.user_base_info?.uid
            ?: property.uid
        roomLocked = property.isIs_locked
        if (!TextUtils.isEmpty(property.password)) {
            roomPassword = property.password
        }
        val ownerManualUpdateCover: Boolean = property.ownerManualUpdateCover
        // When ownerManualUpdateCover is true, the server cover is not loaded and the view keeps
        // whatever it shows.
        if (!ownerManualUpdateCover) {
            val coverFromServer = property.cover
            ImageHelper.loadWithPlaceholderRes(
                binding.ivRoomCover,
                coverFromServer,
                R.drawable.ic_room_cover_placeholder,
                true
            )
        }

        val announce = property.announce
        // An empty announcement shows the all_noconfig string instead.
        binding.tvAnnouncent.text =
            if (TextUtils.isEmpty(announce)) ResourceHelper.getString(R.string.all_noconfig) else announce
        val roomName = property.name
        binding.tvRoomName.text = if (TextUtils.isEmpty(roomName)) "" else roomName
        binding.tvRoomInfoName.text = if (TextUtils.isEmpty(roomName)) "" else roomName
        // Shows, for example, "ID: 1001".
        binding.tvRoomId.text = "ID: %s".format(roomId)
        bindActiveTag(findActiveTag(property.tag_id))

        if (owner != null) {
            binding.roomOwnerLayout.visibility = View.VISIBLE
            ImageHelper.loadWithPlaceholderRes(
                binding.ownerAvatar,
                owner.user_base_info.avatar,
                R.drawable.ic_avatar_placeholder,
                true
            )
            binding.ownerName.text = if (!TextUtils.isEmpty(owner.user_base_info.nickname)) {
                owner.user_base_info.nickname
            } else {
                ""
            }
        } else {
            binding.roomOwnerLayout.visibility = View.GONE
        }

        // Runs on every bind, and loadUserFamily avoids asking again for the same owner.
        loadUserFamily(roomOwnerUid)
        val permissionManager = chatRoomViewModel.getPermissionManager()
        canEditInfo =
            permissionManager?.has(RoomInformationAction.ROOM_INFORMATION_EDIT) ?: false
        canViewPassword = permissionManager?.has(RoomInformationAction.ROOM_INFORMATION_LOOK_PASS)
            ?: false
        canFollowRoom =
            permissionManager?.has(RoomInformationAction.ROOM_INFORMATION_FOLLOW) ?: false
        canReportRoom =
            permissionManager?.has(RoomInformationAction.ROOM_INFORMATION_REPORT) ?: false

        if (!canEditInfo) {
            binding.ivSetCover.visibility = View.GONE
            binding.icArrowInfoName.visibility = View.GONE
            binding.icArrowAnnouncement.visibility = View.GONE
            binding.icArrowTag.visibility = View.GONE
        } else {
            binding.ivSetCover.visibility = View.VISIBLE
            binding.icArrowInfoName.visibility = View.VISIBLE
            binding.icArrowAnnouncement.visibility = View.VISIBLE
            binding.icArrowTag.visibility = View.VISIBLE
        }

        val isOwner = CurrentRoomCache.getInstance().isOwner
        val isAdmin = CurrentRoomCache.getInstance().isAdmin
        val isLockable = CurrentRoomCache.getInstance().isRoomLockable

        // An owner or a lockable room gets the row and the switch, and an admin in a locked room
        // gets the row without the switch. Anyone else with only canViewPassword lands in the last
        // branch and sees no row, and a user with none of the three never enters this block.
        if (!canViewPassword && !isLockable && !isOwner) {
            binding.llRoomLock.visibility = View.GONE
        } else {
            if (isOwner || isLockable) {
                binding.llRoomLock.visibility = View.VISIBLE
                binding.switchPassword.visibility = View.VISIBLE
            } else if (isAdmin && roomLocked == true) {
                binding.llRoomLock.visibility = View.VISIBLE
                binding.switchPassword.visibility = View.GONE
            } else {
                binding.llRoomLock.visibility = View.GONE
            }
            // Syncs the switch and password text only when the row could be shown.
            refreshLockSwitch()
        }

        // Only the owner or a user in a lockable room can operate the switch, and for others it
        // stays a display.
        val canInteractLock = isOwner || isLockable
        binding.switchPassword.isClickable = canInteractLock
        binding.switchPassword.isFocusable = canInteractLock
        if (canFollowRoom) {
            binding.btnFollow.visibility = View.VISIBLE
            // Uses the follow flag from the cached join to style the button.
            updateFollowButton(join.isIs_follow_room)
        } else {
            binding.btnFollow.visibility = View.GONE
        }

        if (canReportRoom) {
            binding.llRoomSettingReport.visibility = View.VISIBLE
        } else {
            binding.llRoomSettingReport.visibility = View.GONE
        }

        if (!canEditInfo) {
            binding.llOwnerSettings.visibility = View.GONE
        } else {
            binding.llOwnerSettings.visibility = View.GONE
        }
    }

    /**
     * Brings the switch and password text in line with roomLocked without firing
     * lockSwitchListener. A locked room always shows the password. An unlocked room shows it only
     * to a non-owner in a lockable room, and blanks it otherwise.
     */
    private fun refreshLockSwitch() {
        val locked = roomLocked ?: return
        binding.switchPassword.setOnCheckedChangeListener(null)
        if (locked) {
            binding.tvPassword.text = roomPassword
            binding.switchPassword.isChecked = true
        } else {
            val isOwner = CurrentRoomCache.getInstance().isOwner
            val isLockable = CurrentRoomCache.getInstance().isRoomLockable
            binding.tvPassword.text = if (!isOwner && isLockable) roomPassword else ""
            binding.switchPassword.isChecked = false
        }
        binding.switchPassword.setOnCheckedChangeListener(lockSwitchListener)
    }

    /**
     * Only changes made by touch pass the isPressed check, so programmatic isChecked updates are
     * ignored.
     */
    private val lockSwitchListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@OnCheckedChangeListener
            // When checkAllowed() returns true, the change is undone and no request is sent.
            if (RoomPermissionHelper.checkAllowed()) {
                refreshLockSwitch()
                return@OnCheckedChangeListener
            }
            // The owner locks through the password dialog and unlocks directly. A non-owner in a
            // lockable room toggles the lock, and anyone else has the switch reverted.
            val isOwner = CurrentRoomCache.getInstance().isOwner
            if (isOwner) {
                if (isChecked) {
                    showPasswordDialog()
                } else {
                    updateRoomPassword(false, null)
                }
            } else if (CurrentRoomCache.getInstance().isRoomLockable) {
                lockToggleInProgress = true
                chatRoomViewModel.toggleRoomLock(isChecked)
            } else {
                refreshLockSwitch()
            }
        }

    /**
     * Shown on childFragmentManager so it belongs to this dialog. A submit marks awaitingPassword
     * and sends the lock request, and a cancel reverts the switch.
     */
    private fun showPasswordDialog() {
        val dialog = RoomEnterPwdDialog
            .newInstance(
                persistent = false,
                showHint = false,
                callback = object : RoomEnterPwdDialog.Callback2 {
                    override fun onSubmit(password: String) {
                        awaitingPassword = true
                        updateRoomPassword(true, password)
                    }

                    override fun onCancel() {
                        refreshLockSwitch()
                    }
                }
            )
        dialog.show(childFragmentManager, "RoomEnterPwdDialog")
    }

    /**
     * The result arrives in the getUpdateRoomPropertyLiveData observer, and a true checkAllowed()
     * reverts the switch instead of sending.
     */
    private fun updateRoomPassword(isRoomLocked: Boolean, password: String?) {
        if (RoomPermissionHelper.checkAllowed()) {
            refreshLockSwitch()
            return
        }
        val request = UpdateRoomPasswordRequest()
        // The room id is read from CurrentRoomCache, not from roomId.
        request.rid = CurrentRoomCache.getInstance().getRid()
        if (isRoomLocked) {
            request.setIs_locked(true)
            // A locking request sends the password, or an empty string when none is given, and an
            // unlocking request sends no password.
            request.password = password ?: ""
        } else {
            request.setIs_locked(false)
        }
        chatRoomViewModel.updateRoomPassword(request)
    }

    /**
     * With a blank icon url the fallback text shows, for example "Lv.3" for level 3, or the empty
     * string resource when level is null.
     */
    private fun bindLevelEntry(levelEntry: ResponseRoomLevelEntry?) {
        detailEnabled = levelEntry?.detail_enabled == true
        val iconUrl = levelEntry?.level_icon.orEmpty()
        if (iconUrl.isBlank()) {
            binding.roomLevelIcon.visibility = View.GONE
            binding.roomLevelFallbackText.visibility = View.VISIBLE
            binding.roomLevelFallbackText.text = levelEntry?.level?.let { "Lv.$it" }
                ?: ResourceHelper.getString(R.string.empty)
        } else {
            binding.roomLevelIcon.visibility = View.VISIBLE
            binding.roomLevelFallbackText.visibility = View.GONE
            ImageHelper.loadImage(
                binding.roomLevelIcon,
                iconUrl,
                true
            )
        }

        // A max-level room shows "0" as the target, and missing values also show "0" through
        // toIdString.
        binding.roomLevelProgressText.text = getString(
            R.string.current_experience_format,
            toIdString(levelEntry?.total_exp),
            if (levelEntry?.is_max_level == true) "0" else toIdString(levelEntry?.target_exp)
        )
        setLevelProgress(calcLevelProgress(levelEntry))
    }

    /**
     * A max level gives 1. Otherwise it uses total over target, for example 450 / 1000 = 0.45, and
     * falls back to progress_bps / BPS_SCALE when the target is 0 or missing.
     */
    private fun calcLevelProgress(levelEntry: ResponseRoomLevelEntry?): Float {
        if (levelEntry?.is_max_level == true) return 1f
        val target = levelEntry?.target_exp ?: 0L
        return if (target > 0L) {
            (levelEntry?.total_exp ?: 0L).toFloat() / target.toFloat()
        } else {
            (levelEntry?.progress_bps ?: 0).toFloat() / BPS_SCALE
        }
    }

    /**
     * Clamps first, so 1.3 becomes 1 and a negative value becomes 0. It then posts so the track
     * has been laid out and has a real width.
     */
    private fun setLevelProgress(progress: Float) {
        val clamped = progress.coerceIn(0f, 1f)
        binding.roomLevelProgressTrack.post {
            applyLevelProgressWidth(clamped)
        }
    }

    /**
     * For example, a 300 px track at 0.45 gives a bar width of 135 px.
     */
    private fun applyLevelProgressWidth(progress: Float) {
        val trackWidth = binding.roomLevelProgressTrack.width
        binding.roomLevelProgressValue.layoutParams =
            binding.roomLevelProgressValue.layoutParams.apply {
                width = (trackWidth * progress).roundToInt()
            }
    }

    /**
     * A tag shows only when it has both a non-blank name and an image url. Otherwise the "not set"
     * text shows and the old image is cleared.
     */
    private fun bindActiveTag(tag: ActiveRoomTag?) {
        val name = tag?.name.orEmpty()
        val imageUrl = tag?.image_url
        if (name.isNotBlank() && !imageUrl.isNullOrBlank()) {
            binding.layoutCurrentRoomTag.visibility = View.VISIBLE
            binding.tvRoomTagNotSet.visibility = View.GONE
            binding.layoutCurrentRoomTag.loadImageWithPlaceholder(imageUrl, null)
        } else {
            binding.layoutCurrentRoomTag.visibility = View.GONE
            binding.tvRoomTagNotSet.visibility = View.VISIBLE
            binding.layoutCurrentRoomTag.setImageDrawable(null)
        }
    }

    /**
     * Reuses activeTag when its id matches a positive tagId, and otherwise searches the tags
     * cached in preferences. A match is stored in activeTag. No match returns null and leaves
     * activeTag as it was.
     */
    private fun findActiveTag(tagId: Int): ActiveRoomTag? {
        val current = activeTag
        if (current != null && current.id == tagId && tagId > 0) {
            return activeTag
        }

        val cached = AppPreferences.getInstance().activeRoomTags
        val matched = cached?.firstOrNull { it.id == tagId }
        if (matched != null) {
            activeTag = matched
        }
        return matched
    }

    /**
     * Sends no request when CurrentRoomCache has no positive room id.
     */
    private fun fetchRoomInfo() {
        val rid = CurrentRoomCache.getInstance().getRid()
        if (rid <= 0) return
        chatRoomViewModel.getRoomInfo(rid)
    }

    private fun toIdString(value: Long?): String {
        return if (value == null) "0" else value.toString()
    }

    /**
     * Copies the cached room id to the clipboard, and does nothing without a join.
     */
    private fun onRoomIdClick(view: View) {
        val join = CurrentRoomCache.getInstance().roomJoin ?: return
        val id = join.room_property.rid.toString()
        if (!TextUtils.isEmpty(id)) {
            ClipboardUtils.copyToClipboard(context, id)
            ToastUtils.showToastResId(R.string.copied_successfully)
        }
    }

    /**
     * Dismissed before the level screen opens, and ignored unless the level entry enabled details.
     */
    private fun onRoomLevelClick(view: View) {
        if (!detailEnabled) return
        dismissAllowingStateLoss()
        ChatRoomLevelActivity.start(requireActivity())
    }

    private fun onRoomOwnerClick(view: View) {
    }

    /**
     * Needs a bound family with a positive id, and then dismisses and opens that family's public
     * page.
     */
    private fun onFamilyLabelClick(view: View) {
        val family = familyInfo ?: return
        if (family.familyId <= 0) return
        dismissAllowingStateLoss()
        FamilyHomePageActivity.openPublicDetail(
            requireActivity(),
            family.familyId
        )
    }

    private fun observeFamilyData() {
        // A success with null data binds an empty ResponseUserFamily, which bindUserFamily resets
        // unless it carries a family. An error clears the family state.
        familyViewModel.userFamilyLiveData.observe(this) { status ->
            when (status?.status) {
                NetStatus.Status.SUCCESS -> {
                    bindUserFamily(status.data ?: ResponseUserFamily())
                }

                NetStatus.Status.ERROR -> {
                    userFamilyId = 0
                    resetFamilyUi()
                }

                else -> {}
            }
        }
        familyViewModel.summonFamilyLiveData.observe(this) { status ->
            when (status?.status) {
                // Uses the returned remaining count when there is one, and otherwise redraws with
                // the old counts. An error clears the in-progress flag and redraws.
                NetStatus.Status.SUCCESS -> {
                    dismissLoading()
                    summonInProgress = false
                    status.data?.let { result ->
                        setSummonRemaining(result.remainingCount)
                    } ?: run {
                        updateSummonButton()
                    }
                    ToastUtils.showToastResId(R.string.family_summon_success)
                }

                NetStatus.Status.ERROR -> {
                    dismissLoading()
                    summonInProgress = false
                    updateSummonButton()
                    showToast(status.message)
                }

                NetStatus.Status.LOADING -> {
                    showLoading()
                }

                else -> {}
            }
        }
    }

    /**
     * A uid of 0 or less clears the family. The same uid as last time only rechecks visibility. A
     * new uid clears the UI and requests that user's family.
     */
    private fun loadUserFamily(userId: Long) {
        if (userId <= 0) {
            userFamilyId = 0
            resetFamilyUi()
            return
        }
        if (userFamilyId == userId) {
            updateFamilyVisibility()
            return
        }
        userFamilyId = userId
        resetFamilyUi()
        familyViewModel.requestUserFamily(userId)
    }

    /**
     * A missing family or an id of 0 or less resets the UI. Otherwise negative counts are raised
     * to 0 before the total is formed, for example 2 remaining plus 1 used gives 3.
     */
    private fun bindUserFamily(response: ResponseUserFamily) {
        val family = response.family
        if (family == null || family.familyId <= 0) {
            resetFamilyUi()
            return
        }
        familyInfo = family
        summonRemaining = response.summonRemaining.coerceAtLeast(0)
        summonUsed = response.summonUsed.coerceAtLeast(0)
        summonTotal = summonRemaining + summonUsed
        binding.layoutFamilyLabel.visibility = View.VISIBLE
        binding.layoutFamilyLabel.bind(family.level, family.tagText)
        updateFamilyVisibility()
    }

    /**
     * With a total of 3, a reported 5 is clamped to 3 with 0 used, and a reported 1 leaves 2 used.
     * With a total of 0, remaining is only floored at 0 and used keeps its value.
     */
    private fun setSummonRemaining(remaining: Int) {
        val total = summonTotal.coerceAtLeast(0)
        val finalRemaining = if (total > 0) {
            remaining.coerceIn(0, total)
        } else {
            remaining.coerceAtLeast(0)
        }
        summonRemaining = finalRemaining
        summonUsed = if (total > 0) {
            total - finalRemaining
        } else {
            summonUsed.coerceAtLeast(0)
        }
        updateFamilyVisibility()
    }

    /**
     * Passes used and total to the family_summon_button_progress string. The button is enabled
     * while summons remain, but it can be clicked only when no summon is in progress.
     */
    private fun updateSummonButton() {
        val remaining = summonRemaining.coerceAtLeast(0)
        val used = summonUsed.coerceAtLeast(0)
        val total = summonTotal.coerceAtLeast(0)
        binding.btnFamilySummon.text =
            ResourceHelper.getFormattedStringVarargs(R.string.family_summon_button_progress, used, total)
        binding.btnFamilySummon.isEnabled = remaining > 0
        binding.btnFamilySummon.isClickable = remaining > 0 && !summonInProgress
    }

    /**
     * The button is redrawn only when the summon row is visible.
     */
    private fun updateFamilyVisibility() {
        val family = familyInfo
        // Summon is only offered to the room owner who leads the family
        val shouldShow = family != null && CurrentRoomCache.getInstance().isOwner &&
            family.leaderUid == UserSessionManager.getInstance().userId
        binding.layoutFamilySummon.visibility = if (shouldShow) View.VISIBLE else View.GONE
        if (shouldShow) {
            updateSummonButton()
        }
    }

    /**
     * Blocked when checkAllowed() returns true, when no summons remain or when one is already
     * running. The flag is set before the request so repeated taps are ignored.
     */
    private fun onFamilySummonClick(view: View) {
        if (RoomPermissionHelper.checkAllowed()) return
        if (summonRemaining <= 0 || summonInProgress) return
        summonInProgress = true
        updateSummonButton()
        familyViewModel.summonFamily()
    }

    /**
     * Clears all family state and hides both rows, leaving the summon button with 0 of 0 and
     * disabled.
     */
    private fun resetFamilyUi() {
        familyInfo = null
        summonRemaining = 0
        summonUsed = 0
        summonTotal = 0
        summonInProgress = false
        binding.layoutFamilyLabel.visibility = View.GONE
        binding.layoutFamilySummon.visibility = View.GONE
        updateSummonButton()
    }

    /**
     * Blocked when checkAllowed() returns true, and the result observers in initData update the
     * shared flag.
     */
    private fun onFollowClick(view: View) {
        if (RoomPermissionHelper.checkAllowed()) return
        // The choice comes from CurrentRoomCache's shared flag, not the button text.
        val isFollowRoom = CurrentRoomCache.getInstance().isFollowRoom
        if (!isFollowRoom) {
            chatRoomViewModel.followRoomUpdate(true)
        } else {
            chatRoomViewModel.unFollowRoomUpdate(true)
        }
    }

    /**
     * Only text, text color and background change between the two states.
     */
    private fun updateFollowButton(isFollow: Boolean) {
        if (!isFollow) {
            binding.btnFollow.text = ResourceHelper.getString(R.string.follow)
            binding.btnFollow.setTextColor(ResourceHelper.getColor(R.color.follow_text))
            binding.btnFollow.setBackgroundResource(R.drawable.btn_main_button_selector)
        } else {
            binding.btnFollow.text = ResourceHelper.getString(R.string.follow_success)
            binding.btnFollow.setTextColor(ResourceHelper.getColor(R.color.followed_text))
            binding.btnFollow.setBackgroundResource(R.drawable.btn_main_button_pressed_selector)
        }
    }

    /**
     * Passes 5, the room id as a string and the owner uid.
     */
    private fun onReportClick(view: View) {
        UserLoginHelpActivity.start(
            requireActivity(),
            5,
            roomId.toString(),
            roomOwnerUid
        )
    }

    /**
     * Dismisses first and then notifies the listener, if one is set.
     */
    private fun onSettingsCloseClick(view: View) {
        dismissAllowingStateLoss()
        roomActionListener?.onClose()
    }

    /**
     * Only users with edit permission can use it, and the dialog dismisses before onEdit is
     * called.
     */
    private fun onCoverClick(view: View) {
        if (!canEditInfo) return
        dismissAllowingStateLoss()
        roomActionListener?.onEdit()
    }

    /**
     * Passes 1 for the name, while the announcement tap passes 2, and the dialog stays open.
     */
    private fun onRoomNameClick(view: View) {
        if (!canEditInfo) return
        ChatRoomSettingInputActivity.start(requireActivity(), 1)
    }

    /**
     * Opens the tag editor only for users with edit permission.
     */
    private fun onRoomTagClick(view: View) {
        if (!canEditInfo) return
        UpdateRoomTagActivity.start(requireActivity())
    }

    private fun onAnnouncementClick(view: View) {
        if (!canEditInfo) return
        ChatRoomSettingInputActivity.start(requireActivity(), 2)
    }
}
