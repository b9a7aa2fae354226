package com.normevex.vocoo.ui.message

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.widget.divider.LinearDividerItemDecoration
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.parseCmd
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.models.local.message.MessageLoadType
import com.normevex.vocoo.models.remote.message.CustomMessageParseUtils
import com.normevex.vocoo.models.remote.message.CustomMessageType
import com.normevex.vocoo.models.remote.message.CustomPrivatePhotoMessageData
import com.normevex.vocoo.models.remote.message.DistributionReward
import com.normevex.vocoo.models.remote.message.RewardMessageType
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.models.remote.response.im.PaidChatResponse
import com.normevex.vocoo.nim.attachment.CustomShareActivityAttachment
import com.normevex.vocoo.nim.attachment.CustomShareRoomAttachment
import com.normevex.vocoo.ui.activitycenter.ActivityCenterRoomDetailActivity
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.dialog.MsgPicturePreviewDialog
import com.normevex.vocoo.ui.message.adapter.ChattingAdapter
import com.normevex.vocoo.ui.message.adapter.viewholder.MessageItemListener
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.guild.GuildViewModel
import com.normevex.vocoo.viewmodel.message.ConversationViewModel
import com.normevex.vocoo.viewmodel.message.MessageViewModel
import com.normevex.vocoo.viewmodel.user.UserViewModel
import com.normevex.vocoo.widget.keybord.ChattingInputPanel
import com.normevex.vocoo.widget.keybord.KeyboardAwareLinearLayout
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType
import common.utils.DensityUtils
import java.util.ArrayDeque

open class ChattingActivity : BaseActivity(), ChattingInputPanel.SendPhotoListener,
    KeyboardAwareLinearLayout.KeyboardStateListener,
    KeyboardAwareLinearLayout.KeyboardShowListener,
    ChattingInputPanel.InputPanelStateListener,
    ChattingInputPanel.VoiceRecordGestureListener,
    IBridgePictureBehavior {

    /**
     * ViewModelProvider caches per owner and class, so this lazy instance and userViewModel from
     * initPreferences are the same object; the same goes for imViewModel and
     * conversationViewModel. The factory lookup throws if getInstance returns null.
     */
    private val newUserViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory.getInstance(application)!!).get(UserViewModel::class.java)
    }
    private val imViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory.getInstance(application)!!).get(ConversationViewModel::class.java)
    }

    private lateinit var layoutManager: LinearLayoutManager
    private var pendingCount = 0
    private val pendingMessages = ArrayDeque<V2NIMMessage>()
    private lateinit var userViewModel: UserViewModel
    private lateinit var conversationViewModel: ConversationViewModel
    private lateinit var messageViewModel: MessageViewModel
    private lateinit var guildViewModel: GuildViewModel
    private lateinit var bChattingAdapter: ChattingAdapter
    private var dialogHelper: VoiceCallBannerController? = null
    private var paidChatResponse: PaidChatResponse? = null

    private lateinit var pictureLauncher: ActivityResultLauncher<Intent>
    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>

    @SuppressLint("ClickableViewAccessibility")
    override fun initListeners() {
        // The root takes focus here, so no child view, such as the text input, holds it when the
        // screen opens.
        binding.root.isFocusable = true
        binding.root.isFocusableInTouchMode = true
        binding.root.requestFocus()
        
        registerGiftListener()
        setupVoiceCallLayout()
        
        ViewCompat.setOnApplyWindowInsetsListener(binding.c) { view, insets ->
            applyNavigationBarInsets(view, insets)
        }

        // 12 dp converted to pixels; at a density of 2.0 that is 24 px.
        val dividerHeight = DensityUtils.dpToPx(this, 12f)
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val itemDecorator = LinearDividerItemDecoration(
            this,
            RecyclerView.VERTICAL,
            dividerHeight,
            resources.getColor(AppResources.ColorRes2.i6)
        )
        binding.d.addItemDecoration(itemDecorator)
        binding.d.layoutManager = layoutManager
        bChattingAdapter = ChattingAdapter()
        // The adapter gets targetUserId and voiceCallMode as they are at this point; later changes
        // to these fields reach it only if they are set again.
        bChattingAdapter.setSessionId(targetUserId)
        bChattingAdapter.setEditMode(voiceCallMode)
        bChattingAdapter.setListener(object : MessageItemListener {
            override fun onMessageLongPress(item: V2NIMMessage, anchorView: View) {
                onMessageMenuRequested(anchorView, item)
            }

            override fun onProgressUpdate(position:Int, isSelected: Boolean) {
                setMessagePosition(position)
                setUnlockFlag(isSelected)
                setPendingInvite(BrokerNoticeType.GUIDE_CENTER_INVITE)
                // A selected invite goes through a confirm dialog whose listener accepts it later;
                // an unselected one goes straight to the view model with false.
                // getChattingHelper()!! throws if the helper is null.
                if (isSelected) {
                    showConfirmDialog(
                        resolveMessageType(
                            CustomMessageType.GUILD_MASTER_INVITE,
                            getChattingHelper()!!
                        ) > 1,
                        AcceptInviteListener(this@ChattingActivity, position)
                    )
                    return
                }
                guildViewModel.acceptInvite(position, false)
            }

            override fun onStatusChange(position:Int, isSelected: Boolean) {
                setMessagePosition(position)
                setUnlockFlag(isSelected)
                setPendingInvite(BrokerNoticeType.BROKER_CENTER_INVITE)
                if (isSelected) {
                    showConfirmDialog(
                        resolveMessageType(
                            CustomMessageType.BROKER_GUILD_MASTER_INVITE,
                            getChattingHelper()!!
                        ) > 1,
                        AcceptBrokerInviteListener(this@ChattingActivity, position)
                    )
                    return
                }
                guildViewModel.brokerAcceptInvite(position, false)
            }

            // Unlike the invite callbacks, this passes isSelected straight through with no confirm
            // dialog; the transfer, remove-broker and apply-join callbacks below do the same.
            override fun onReadStatusChange(position:Int, isSelected: Boolean) {
                setMessagePosition(position)
                setUnlockFlag(isSelected)
                setPendingInvite(BrokerNoticeType.UPDATE_REVENUE_SHARE)
                guildViewModel.acceptUpdateRevenueShare(position, isSelected)
            }

            override fun onDownloadStateChange(position:Int, isSelected: Boolean) {
                setMessagePosition(position)
                setUnlockFlag(isSelected)
                setPendingInvite(BrokerNoticeType.GUIDE_CENTER_INVITE_BRODER)
                if (isSelected) {
                    showConfirmDialog(
                        resolveMessageType(
                            CustomMessageType.GUILD_CENTER_INVITE_BROKER,
                            getChattingHelper()!!
                        ) > 1,
                        AcceptInviteBrokerListener(this@ChattingActivity, position)
                    )
                    return
                }
                guildViewModel.acceptInviteBroker(position, false)
            }

            override fun onPlayStateChange(position:Int, isSelected: Boolean) {
                setMessagePosition(position)
                setUnlockFlag(isSelected)
                setPendingInvite(BrokerNoticeType.TRANSFER_APPLICATION_OLD)
                guildViewModel.acceptTransferApplicationOld(position, isSelected)
            }

            override fun onImageStateChange(position:Int, isSelected: Boolean) {
                setMessagePosition(position)
                setUnlockFlag(isSelected)
                setPendingInvite(BrokerNoticeType.REMOVE_BROKER_APPLY)
                guildViewModel.acceptRemoveBrokerApply(position, isSelected)
            }

            override fun onVoiceStateChange(position:Int, isSelected: Boolean) {
                setMessagePosition(position)
                setUnlockFlag(isSelected)
                setPendingInvite(BrokerNoticeType.TRANSFER_APPLICATION_NEW)
                guildViewModel.acceptTransferApplicationNew(position, isSelected)
            }

            // true opens the signed-in user's home, false the home of the chat partner.
            override fun onExpandChange(expand: Boolean) {
                if (expand) {
                    onOpenUserHome(userId = UserSessionManager.getInstance().userId)
                } else {
                    onOpenUserHome(userId = getTargetUserId())
                }
            }

            override fun onSelectChange(position: Int, isSelected: Boolean) {
                setMessagePosition(position)
                setUnlockFlag(isSelected)
                setPendingInvite(BrokerNoticeType.APPLY_JOIN)
                guildViewModel.guildPassResult(position, isSelected)
            }

            override fun onUserAvatarClick(basicInfo: UserBasicInfo) {
                onOpenUserInfo(basicInfo)
            }

            override fun onRewardClick(rewardMessageData: DistributionReward, rewardMessageType: RewardMessageType) {
                val dialog = RewardDialog(rewardMessageData,rewardMessageType)
                dialog.show(supportFragmentManager, "RewardDialog")
            }


            override fun onMessageResend(message: V2NIMMessage) {
                refreshHeaderStatic()
                dismissPanelsStatic()
                // Only audio, image and custom messages are handled; every other type does
                // nothing.
                when (message.messageType) {
                    V2NIMMessageType.V2NIM_MESSAGE_TYPE_AUDIO -> {
                        forwardMessageStatic(message)
                    }

                    V2NIMMessageType.V2NIM_MESSAGE_TYPE_IMAGE -> {
                        val dialog = MsgPicturePreviewDialog.newInstance(getConversationId(), message)
                        dialog.show(supportFragmentManager, "MsgPicturePreviewDialog")
                    }
                    V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM -> {

                           // The attachment is parsed once; cmd, read from the raw attachment,
                           // picks the branch, and the safe cast then decides whether the parsed
                           // object is used.
                           val attachment = CustomMessageParseUtils.parseAndSetCustomMessage(message)
                           val cmd = message.attachment.raw.parseCmd()
                            if (cmd == CustomMessageType.IM_SHARE_ROOM.cmd){
                                // A shared room is not joined while isVoiceCallBlocked() is true;
                                // the whole callback returns here.
                                if (isVoiceCallBlocked()){
                                    return
                                }
                                (attachment as? CustomShareRoomAttachment)?.let {
                                    RoomManager.getInstance().joinRoom(this@ChattingActivity, it.roomInfo.rid)
                                }
                            }else if (cmd == CustomMessageType.IM_SHARE_ACTIVITY.cmd){
                               ((attachment as? CustomShareActivityAttachment)?.toActivityInfo()?.activity_id)?.takeIf { it > 0 }?.let {
                                    // Reached only for an activity id above zero; a missing
                                    // attachment or an id of 0 opens nothing.
                                    ActivityCenterRoomDetailActivity.open(this@ChattingActivity,it)
                                }
                            }else if (cmd == CustomMessageType.GIFT.cmd){
                                onNewMessage(message)
                            }else if (cmd == CustomMessageType.IM_VOICE_CALL_RECORD.cmd){
                                resetScrollStatic()
                            }
                    }

                    else -> {}
                }
            }

            // The message is removed from the adapter and deleted first, then passed to
            // resendMessageToLocal with the current conversation id.
            override fun onMessageRevoke(message: V2NIMMessage) {
                bChattingAdapter.removeMessage(message)
                messageViewModel.deleteMessage(message)
                messageViewModel.resendMessageToLocal(message,getConversationId())
            }

            override fun onPrivatePhotoClick(
                message: V2NIMMessage,
                payload: CustomPrivatePhotoMessageData
            ) {
                handlePrivatePhotoStatic(message, payload)
            }

            override fun onPrivatePhotoUnlock(
                message: V2NIMMessage,
                payload: CustomPrivatePhotoMessageData
            ) {
                handlePrivatePhotoCloseStatic(message, payload)
            }
        })
        binding.d.adapter = bChattingAdapter
        binding.d.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibilePostion = layoutManager.findFirstVisibleItemPosition()
                val lastVisibilePostion = layoutManager.findLastVisibleItemPosition()
                val total = layoutManager.itemCount
                // Older history is requested only when the top item is visible and no load is
                // running or known to have run out; this keeps repeated onScrolled calls from
                // starting duplicate loads. An empty list reports -1 here, not 0, so it never
                // reaches this branch.
                if (firstVisibilePostion == 0
                    && !getScrollingFlag().get()
                    && getMessageLoadType() != MessageLoadType.MESSAGE_LOAD_TYPE_NO_DATA
                    && getMessageLoadType() != MessageLoadType.MESSAGE_LOAD_TYPE_LOADING
                ) {
                    loadOlderMessagesStatic()
                }
                // With an empty list findLastVisibleItemPosition returns NO_POSITION (-1) and
                // total - 1 is also -1, so this branch also fires when there are no items, unless
                // the refreshing flag is set.
                if (lastVisibilePostion == total - 1
                    && !getRefreshingFlag().get()
                ) {
                    checkCallStateStatic()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Starting a drag on the list pauses the input panel.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    pauseInputPanel()
                }
            }
        })
        // registerForActivityResult throws IllegalStateException once the activity has reached
        // STARTED, so initListeners has to run no later than onCreate.
        pictureLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onUserMoreResult(result)
        }
        cameraLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onPictureSelectResult(result)
        }
    }

    private var voiceCallMode: Boolean = false
    /**
     * Stays 0L until it is set; isCurrentConversation compares against this value.
     */
    private var targetUserId: Long = 0L
    private var lastMessage:V2NIMMessage? = null

    /**
     * A conversation counts as current only outside voice call mode, for the same target user, and
     * while the activity is neither finishing nor destroyed.
     */
    fun isCurrentConversation(targetUserId: Long):Boolean {
        return !voiceCallMode && this.targetUserId == targetUserId && !isFinishing && !isDestroyed
    }



    //处理付费相关
    protected open fun setPaidChatInfo(info: PaidChatResponse) {
        // The response is stored before updatePaidChatUnlocks runs, so that call can read it.
        this.paidChatResponse = info
        updatePaidChatUnlocks()
    }

    override fun initPreferences() {
        val appFac = ViewModelFactory.getInstance(application)!!
        
        // Same owner and factory each time, so repeated calls return the cached instance instead
        // of creating a new one.
        userViewModel = ViewModelProvider(this,appFac).get(UserViewModel::class.java)
        conversationViewModel = ViewModelProvider(this,appFac).get(ConversationViewModel::class.java)
        messageViewModel = ViewModelProvider(this,appFac).get(MessageViewModel::class.java)
        guildViewModel = ViewModelProvider(this,appFac).get(GuildViewModel::class.java)
        
        // Runs after all four lateinit view models are assigned; reading any of them earlier
        // throws UninitializedPropertyAccessException.
        setupGiftPanel()
    }


}
