/*
 * Draws the voice room held by the application-scoped ChatRoomViewModel and turns the user's taps
 * into view model calls or room dialogs. The BaseActivity hooks run in a set order. The binding is
 * created first, then the shared view model is fetched, then the extras are read and the seat grid
 * and message list are built. The header and input handlers are wired next. Last comes
 * initObservers, which registers every observer, starts the controllers and only then calls
 * enterRoom, so results produced by initRoom already have a listener. Shared room state (minimised
 * flag, follow flag, owner flag, the joined room) is read from and written to CurrentRoomCache.
 * Both ways out finish the page: minimising keeps the room data for a later restore, and exiting
 * clears it.
 */
package com.normevex.vocoo.ui.chatroom

import android.content.Intent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import callbacks.ResultCallback
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.manager.task.PageDialogScheduler
import com.normevex.vocoo.manager.task.DialogQueue
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ActivityChatRoomBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.gift.GiftManager
import com.normevex.vocoo.manager.mount.EnterEffectMounter
import com.normevex.vocoo.manager.rocket.RocketChestController
import com.normevex.vocoo.manager.room.RoomFloatingWindowManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.local.chatroom.AtUserInfo
import com.normevex.vocoo.models.local.chatroom.BaseChatRoomMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomClearMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomEnterMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomFollowMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomFollowRoomOwnerMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomGuideSendGiftMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomKickUserMessage
import com.normevex.vocoo.models.local.chatroom.MicSeatChangeResult
import com.normevex.vocoo.models.remote.gift.GiftAnimModel
import com.normevex.vocoo.models.remote.gift.GiftPlayInfo
import com.normevex.vocoo.models.remote.nim.NimCustomMessageSendGiftInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomJoin
import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.permissions.PermissionHelper
import com.normevex.vocoo.ui.chatroom.activityBanner.ActivityBannerController
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomGroupAdapter
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomMicSeatAdapter
import com.normevex.vocoo.ui.chatroom.banner.RoomBannerManage
import com.normevex.vocoo.ui.chatroom.dialog.BottomChatRoomAdminLogMenuDialog
import com.normevex.vocoo.ui.chatroom.dialog.BottomChatRoomAdminsDialog
import com.normevex.vocoo.ui.chatroom.dialog.BottomChatRoomMembersDialog
import com.normevex.vocoo.ui.chatroom.dialog.BottomChatRoomPersonCardDialog
import com.normevex.vocoo.ui.chatroom.dialog.BottomChatRoomVisitorLogDialog
import com.normevex.vocoo.ui.chatroom.dialog.BottomConsolePanelDialog
import com.normevex.vocoo.ui.chatroom.dialog.BottomEffectsMusicDialog
import com.normevex.vocoo.ui.chatroom.dialog.BottomEmojisDialog
import com.normevex.vocoo.ui.chatroom.dialog.BottomGameListDialog
import com.normevex.vocoo.ui.chatroom.dialog.BottomLookChatRoomDialog
import com.normevex.vocoo.ui.chatroom.dialog.BottomMicScoreBoardDialog
import com.normevex.vocoo.ui.chatroom.dialog.BottomOperaChatRoomMenuDialog
import com.normevex.vocoo.ui.chatroom.dialog.ChatRoomExitDialog
import com.normevex.vocoo.ui.chatroom.dialog.ChatRoomExitRecommendDialog
import com.normevex.vocoo.ui.chatroom.dialog.RoomAnnouncementDialogFragment
import com.normevex.vocoo.ui.chatroom.helper.MicAction
import com.normevex.vocoo.ui.chatroom.helper.RoomMenuItem
import com.normevex.vocoo.ui.chatroom.luckyBag.LuckBagFloatingEntry
import com.normevex.vocoo.ui.chatroom.luckyBag.LuckyBagManage
import com.normevex.vocoo.ui.chatroom.menuBanner.MenuBannerController
import com.normevex.vocoo.ui.chatroom.micManage.MicPairOverlay
import com.normevex.vocoo.ui.chatroom.micManage.MicSeatsManage
import com.normevex.vocoo.ui.chatroom.musicManage.MusicFloatController
import com.normevex.vocoo.ui.chatroom.rank.RoomRankDialog
import com.normevex.vocoo.ui.chatroom.share.RoomShareMenuDialog
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.game.GameStartDialog
import com.normevex.vocoo.ui.gift.BottomGiftPanelDialog
import com.normevex.vocoo.ui.gift.GiftScope
import com.normevex.vocoo.ui.message.ConversationBottomDialog
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import com.normevex.vocoo.viewmodel.chatroom.RocketChestViewModel
import com.normevex.vocoo.viewmodel.luckBag.LuckBagViewMode
import com.normevex.vocoo.viewmodel.room.RoomOtherViewModel
import com.normevex.vocoo.widget.keybord.ChatRoomInputPanel
import common.http.models.NetStatus
import common.utils.LogHelper
import common.utils.ToastUtils
import kotlinx.coroutines.launch
import permission.Permissions
import permission.RoomMicAction

/**
 * The voice room screen. The room itself (server join, IM chat room, Zego) is entered by
 * RoomManager before this page starts; the page shows the room held by the application-scoped
 * [ChatRoomViewModel]: the header, the mic seats, the public chat, the input panel, the menus and
 * the effects, and it opens the room's dialogs. Leaving the page either minimises the room (it
 * keeps playing with the floating window) or exits it.
 */
class ChatRoomActivity : BaseActivity() {

    companion object {
        private const val TAG = "ChatRoomActivity"
        /**
         * Keys of the intent extras read by readExtras and enterRoom. A missing or empty room id
         * makes enterRoom finish the page. A missing IS_KEEP_JOIN counts as false.
         */
        const val EXTRA_ROOM_IM_ID = "EXTRA_ROOM_IM_ID"
        const val IS_KEEP_JOIN = "IS_KEEP_JOIN"
        const val EXTRA_FROM_TAG = "EXTRA_FROM_TAG"

        /** The room's display space for gift lists and gift memory (1 = room, see GiftScope). */
        private const val GIFT_SPACE_ROOM = 1
        /**
         * The tags are used both to show these dialogs and to look them up, so showGiftPanel and
         * showPersonCard return early while a copy is already attached.
         */
        private const val GIFT_PANEL_TAG = "BottomGiftPanelDialog"
        private const val PERSON_CARD_TAG = "BottomChatRoomPersonCardDialog"
        /**
         * The same scope name is passed to GiftManager.getScoped in initControllers. The manager
         * obtained with it is released in releaseControllers.
         */
        private const val GIFT_MANAGER_SCOPE = "ChatRoom"
    }

    /**
     * Assigned in createBinding, which runs before every other hook that touches a view.
     */
    private lateinit var binding: ActivityChatRoomBinding
    /**
     * Not a viewModels delegate: initPreferences takes it from the application's store, so the
     * instance survives this page finishing and is shared with anything else that asks that store.
     */
    private lateinit var chatRoomViewModel: ChatRoomViewModel
    /**
     * These three view models are page-scoped and created lazily by the viewModels delegate with
     * the same factory, so they go away with the page.
     */
    private val roomOtherViewModel: RoomOtherViewModel by viewModels { ViewModelFactory.getInstance(application) }
    private val rocketChestViewModel: RocketChestViewModel by viewModels { ViewModelFactory.getInstance(application) }
    private val luckBagViewModel: LuckBagViewMode by viewModels { ViewModelFactory.getInstance(application) }

    /**
     * Created in initAdapters. showMics, showMessages, forwardMicSeatChange and onNewIntent use
     * them without checks, so they must exist before any observer fires.
     */
    private lateinit var micSeatAdapter: ChatRoomMicSeatAdapter
    private lateinit var micSeatsManage: MicSeatsManage
    private lateinit var messageAdapter: ChatRoomGroupAdapter

    /**
     * Nullable so that releaseControllers can drop them. Calls made after onDestroy go through ?.
     * and do nothing. micPairOverlay is created in initMicSeats, and the others in
     * initControllers.
     */
    private var micPairOverlay: MicPairOverlay? = null
    private var menuBannerController: MenuBannerController? = null
    private var activityBannerController: ActivityBannerController? = null
    private var rocketChestController: RocketChestController? = null
    private var musicFloatController: MusicFloatController? = null
    private var roomBannerManage: RoomBannerManage? = null
    private var luckyBagManage: LuckyBagManage? = null
    private var enterEffectMounter: EnterEffectMounter? = null
    private var giftManager: GiftManager? = null
    private var coinRebateOverlay: CoinRebateOverlay? = null
    /** Shows the room's queued dialogs (DialogQueue: the low-balance prompt, the first top-up offer) one at a time. */
    private lateinit var dialogScheduler: PageDialogScheduler
    /**
     * Kept in a field so onDestroy can compare it by identity. Whatever thread DialogQueue calls
     * it from, showNextPopup runs on the UI thread.
     */
    private val dialogQueueListener: () -> Unit = { runOnUiThread { showNextPopup() } }

    /**
     * Filled by readExtras. It may stay null, in which case enterRoom finishes the page and
     * sendMessage drops every message.
     */
    private var roomImId: String? = null
    private var fromTag: String = ""
    /**
     * Local copies of the view model's microphone and speaker state. The input panel's toggles
     * send their negation: with speakerOpen true, a tap calls updateSpeakerOpenState(false). The
     * new value arrives back through the LiveData observers.
     */
    private var microphoneOpen = false
    private var speakerOpen = true

    // ==================== BaseActivity hooks ====================

    override fun createBinding(): ViewBinding {
        // The field is set before returning so the later hooks can use binding.
        binding = ActivityChatRoomBinding.inflate(layoutInflater)
        return binding
    }

    /**
     * The cast throws ClassCastException unless the Application class implements
     * ViewModelStoreOwner. Because the provider returns any model already held in that store,
     * every caller sharing the store and factory gets this same instance.
     */
    override fun initPreferences() {
        // The room outlives this page (minimised rooms keep running), so the view model lives in
        // the application's store, shared with the room dialogs, AppManager and the floating window.
        chatRoomViewModel = ViewModelProvider(
            application as ViewModelStoreOwner,
            ViewModelFactory.getInstance(application)
        )[ChatRoomViewModel::class.java]
    }

    /**
     * Shares readExtras with onNewIntent so both paths fill roomImId and fromTag the same way.
     */
    override fun initExtras() {
        readExtras(intent)
    }

    override fun initAdapters() {
        initMicSeats()
        initMessageList()
    }

    /**
     * Back is always intercepted (the callback is enabled with true) and never finishes directly.
     * The exit dialog decides between minimising and leaving.
     */
    override fun initListeners() {
        initHeader()
        initInputPanel()
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showExitDialog()
            }
        })
    }

    /**
     * The order matters. Observers are registered before enterRoom, so initRoom's results have
     * somewhere to go. dialogScheduler is assigned before the first showNextPopup, because that
     * lateinit property would otherwise throw. The queue listener is installed before that first
     * call, so tasks enqueued afterwards are also taken.
     */
    override fun initObservers() {
        observeRoom()
        observeSeats()
        observeMessages()
        observeInvitesAndKicks()
        observeEffects()
        initControllers()
        dialogScheduler = PageDialogScheduler(this)
        DialogQueue.instance.onEnqueued = dialogQueueListener
        showNextPopup()
        enterRoom(intent.getBooleanExtra(IS_KEEP_JOIN, false))
    }

    /**
     * setIntent makes later intent reads, such as IS_KEEP_JOIN at the end of this method, see the
     * new extras.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Saved before readExtras overwrites roomImId, so the old and new room ids can be
        // compared.
        val previous = roomImId
        readExtras(intent)
        // RoomManager reuses this page (SINGLE_TOP) when the room is reopened or switched. The
        // room already on screen needs nothing more.
        val manager = CurrentRoomCache.getInstance()
        // Same id while the room is active and not minimised: nothing to do. Same id while
        // minimised: falls through and re-enters, restoring if IS_KEEP_JOIN is true. Different id:
        // the chat is cleared first, then the new room is entered.
        if (previous == roomImId && manager.isInRoom && !manager.isMinimized) return
        if (previous != roomImId) {
            // Drops the previous room's chat so it is not shown under the new room before the new
            // message list arrives.
            messageAdapter.clearAll()
        }
        enterRoom(intent.getBooleanExtra(IS_KEEP_JOIN, false))
    }

    override fun onDestroy() {
        releaseControllers()
        // Clears the queue callback only if it is still this page's listener. A listener installed
        // later by another page is left in place.
        if (DialogQueue.instance.onEnqueued === dialogQueueListener) DialogQueue.instance.onEnqueued = null
        super.onDestroy()
    }

    /** Moves the room's dialog queue on: tasks waiting in DialogQueue go to the page's scheduler. */
    fun showNextPopup() {
        // A dialogQueueListener post can run after the page is destroyed, so the guard stops the
        // hand-over. The method is public and needs initObservers to have assigned dialogScheduler
        // first.
        if (isDestroyed) return
        dialogScheduler.takeFrom(DialogQueue.instance)
    }

    // ==================== Members used by other classes ====================

    /**
     * Hands a seat change (users, speaking waves, emojis) to the seat list. [type] only names the
     * source in the log ("Seat", "SoundLevel", "Emoji").
     */
    fun forwardMicSeatChange(type: String, result: MicSeatChangeResult) {
        // The log line records only the source and the event count, not the events themselves.
        LogHelper.verbose(TAG, "forwardMicSeatChange type=$type events=${result.changeEvents.size}")
        micSeatAdapter.applyChangeResult(result)
    }

    /**
     * Runs [block] at once, unless the score board is running with the user on a mic: then the
     * user first confirms that leaving ends their scoring, and [block] runs on confirm only.
     */
    fun runAfterScoreBoardClosed(block: () -> Unit) {
        // When the score board is not shown with the user on a mic, block runs at once and no
        // dialog appears. Otherwise block's only path is the confirm callback; cancelling drops
        // it.
        if (!chatRoomViewModel.isScoreBoardVisibleAndOnMic()) {
            block()
            return
        }
        CommDialogFragment.newWithButtons(
            "",
            R.string.room_leave_score_board_confirm.getFormattedString(),
            R.string.confirm.getFormattedString(),
            R.string.cancel.getFormattedString(),
            DialogConfirmCallback(ResultCallback { block() })
        ).show(supportFragmentManager, "ScoreBoardLeaveConfirm")
    }

    /**
     * Closes the page after the room was left elsewhere (a switch to another room through the
     * recommend list or a banner). The room itself has already been exited by RoomManager, which
     * joins the next room once another page resumes.
     */
    fun leaveRoom() {
        // Because the view model outlives this page, its pending guide jobs are cancelled here, so
        // they do not keep running once the page is gone.
        LogHelper.debug(TAG, "leaveRoom()")
        chatRoomViewModel.cancelGuideFollowDelayJob()
        chatRoomViewModel.cancelGuideSendGiftDelayJob()
        finish()
    }

    /**
     * Used for the ban-kick and room-closed signals. The held room data and the RTC session are
     * dropped before the page closes.
     */
    private fun closeRemovedRoom() {
        chatRoomViewModel.clearRoomData()
        RoomManager.getInstance().clearRtcSession()
        leaveRoom()
    }

    /** Puts an @mention of the user into the chat input (from the person card). */
    fun mentionUser(nickname: String, uid: Long) {
        // Skips empty nicknames, for example when the at-user lookup in initMessageList finds no
        // online member. It also skips users already mentioned, so one uid is never inserted
        // twice.
        if (nickname.isEmpty() || binding.z.hasAtUserId(uid)) return
        // The trailing space separates the mention from whatever the user types next.
        binding.z.insertAtText("@$nickname ", uid)
    }

    // ==================== Room entry ====================

    private fun readExtras(intent: Intent) {
        // A missing EXTRA_FROM_TAG becomes an empty string, so log lines never print null. A
        // missing room id stays null.
        roomImId = intent.getStringExtra(EXTRA_ROOM_IM_ID)
        fromTag = intent.getStringExtra(EXTRA_FROM_TAG).orEmpty()
    }

    /**
     * @param keepJoin true when the page reopens a room the user is still in (e.g. from the
     * floating window); a minimised room then restores its state instead of starting afresh.
     */
    private fun enterRoom(keepJoin: Boolean) {
        // Copied into a local val so the null check smart-casts. roomImId is a mutable property
        // and cannot be smart-cast.
        val imId = roomImId
        if (imId.isNullOrEmpty()) {
            LogHelper.error(TAG, "enterRoom: no IM room id, from=$fromTag")
            finish()
            return
        }
        val manager = CurrentRoomCache.getInstance()
        // restore is computed before setState changes the room state, so it reflects the state on
        // arrival. Example: keepJoin true with a room that is not minimised gives restore false,
        // and initRoom starts afresh.
        val restore = keepJoin && manager.isMinimized
        LogHelper.debug(TAG, "enterRoom imId=$imId from=$fromTag restore=$restore")
        manager.setState(CurrentRoomCache.RoomState.NORMAL)
        // Showing the page replaces the floating window, which minimizeRoom shows again later.
        RoomFloatingWindowManager.getInstance().hideFloatingWindow()
        chatRoomViewModel.initRoom(imId, restore)
        if (restore) {
            // The one-shot LiveData do not replay, so the held state is drawn directly.
            manager.roomJoin?.let { renderRoom(it) }
            // A null seat list or a null held room is skipped. The message list may be null,
            // because showMessages treats null as empty.
            chatRoomViewModel.getCurrentMicList()?.let { showMics(it) }
            showMessages(chatRoomViewModel.getCurrentMessageList())
            showOnlineMembers()
        }
    }

    // ==================== Views ====================

    private fun initHeader() {
        // Each header handler uses setDebouncedClickListener, so quick repeated taps do not open
        // the same dialog twice.
        binding.f0.setDebouncedClickListener { showExitRecommendDialog() }
        binding.J.setDebouncedClickListener { showRoomInfoDialog() }
        binding.c0.setDebouncedClickListener {
            RoomAnnouncementDialogFragment.newInstance(CurrentRoomCache.getInstance().announce)
                .show(supportFragmentManager, RoomAnnouncementDialogFragment.TAG)
        }
        binding.H.setDebouncedClickListener { chatRoomViewModel.followRoomUpdate() }
        // Position -1 marks a plain member list. showMembersDialog invites to a seat only for the
        // invite type with a position of 0 or more.
        binding.j0.setDebouncedClickListener { showMembersDialog(BottomChatRoomMembersDialog.SELECT_USER_TYPE_MEMBER, -1) }
        binding.W.setDebouncedClickListener { RoomRankDialog().show(supportFragmentManager, "RoomRankDialog") }
        // Closing the score board needs a confirm, and only the confirm callback reaches
        // closeRoomMicScore.
        binding.G.setDebouncedClickListener {
            CommDialogFragment.newWithButtons(
                "",
                R.string.closeScoreBoardMessage.getFormattedString(),
                R.string.closeScoreBoardConfirm.getFormattedString(),
                R.string.cancel.getFormattedString(),
                DialogConfirmCallback(ResultCallback { chatRoomViewModel.closeRoomMicScore() })
            ).show(supportFragmentManager, "ScoreBoardCloseConfirm")
        }
        // The refresh spinner is cleared right after the request starts, not when the result
        // arrives. The new room info reaches the page through the room info observers.
        binding.e0.setOnRefreshListener {
            chatRoomViewModel.getNewRoomInfo()
            binding.e0.isRefreshing = false
        }
    }

    private fun initMicSeats() {
        // Every seat tap goes through onSeatClick, which picks between the person card, taking the
        // seat and the seat action menu.
        micSeatAdapter = ChatRoomMicSeatAdapter(this)
        micSeatAdapter.setItemViewClickListener(object : BaseAdapter.OnItemViewClickListener<ResponseRoomMic> {
            override fun onItemViewClick(item: ResponseRoomMic, position: Int, view: View) {
                onSeatClick(item, position)
            }
        })
        micSeatsManage = MicSeatsManage(this, binding.Y, micSeatAdapter, chatRoomViewModel, this)
        binding.Y.adapter = micSeatAdapter
        // Created here with the seat views rather than in initControllers, but released together
        // with the controllers.
        micPairOverlay = MicPairOverlay(binding.Y, binding.U)
    }

    private fun initMessageList() {
        messageAdapter = ChatRoomGroupAdapter(this)
        messageAdapter.setUserInfoClickListener(object : ChatRoomGroupAdapter.OnUserInfoClickListener {
            override fun onUserInfoClick(userInfo: UserBasicInfo) {
                // Every user name or avatar tap in the chat ends in showPersonCard, which ignores
                // uids of 0 or below.
                showPersonCard(userInfo.uid)
            }
        })
        messageAdapter.setTestGiftClickListener(TestGiftClickListener())
        // Names in system lines open the person's card.
        messageAdapter.setEnterUserClickListener(object : ChatRoomEnterMessage.OnItemEnterUserClickListener {
            override fun onEnterUser(userId: Long) = showPersonCard(userId)
        })
        messageAdapter.setClearUserClickListener(object : ChatRoomClearMessage.OnItemEnterUserClickListener {
            override fun onEnterUser(userId: Long) = showPersonCard(userId)
        })
        messageAdapter.setKickUserClickListener(object : ChatRoomKickUserMessage.OnItemKickUserClickListener {
            override fun onAdminUser(userId: Long) = showPersonCard(userId)
            override fun onTargetUser(userId: Long) = showPersonCard(userId)
        })
        messageAdapter.setFollowUserClickListener(object : ChatRoomFollowMessage.OnItemFollowUserClickListener {
            override fun onUserNick(userId: Long) = showPersonCard(userId)
            override fun onOwnerNick(userId: Long) = showPersonCard(userId)
        })
        messageAdapter.setWelcomeUserClickListener { userId -> showPersonCard(userId) }
        // The guide lines ask to follow the owner or to send a gift.
        messageAdapter.setRoomOwnerAvatarClickListener(object : ChatRoomFollowRoomOwnerMessage.OnRoomOwnerAvatarClickUserListener {
            override fun roomOwnerAvatarClick(userId: Long) = showPersonCard(userId)
            // The follow button in the guide line follows the owner through the view model. The
            // avatar in the same line opens the owner's card.
            override fun roomOwnerFollowClick(userId: Long) = chatRoomViewModel.followRoomOwner()
        })
        messageAdapter.setGuideSendGiftClickListener(object : ChatRoomGuideSendGiftMessage.OnRoomSendGiftClickListener {
            override fun roomGuideSendGiftClick() = showGiftPanel(0L)
        })
        // The nickname is looked up in the current online member list. If the user is not listed,
        // the empty result makes mentionUser do nothing.
        messageAdapter.setAtUserListener { userId ->
            val nickname = chatRoomViewModel.getCurrentOnLineMemberList()
                .firstOrNull { it.user_info?.user_base_info?.uid == userId }
                ?.user_info?.user_base_info?.nickname.orEmpty()
            mentionUser(nickname, userId)
        }
        // The message list uses a vertical LinearLayoutManager. showMessages scrolls it to the
        // last item after each submit.
        binding.h.layoutManager = LinearLayoutManager(this)
        binding.h.adapter = messageAdapter
    }

    private fun initInputPanel() {
        // The microphone and mute listeners send the opposite of the cached state. The displayed
        // state changes only when the view model's LiveData reports back.
        binding.z.setup(
            this,
            binding.d0,
            ChatRoomInputPanel.OnEmojiIconListener { showEmojiDialog() },
            ChatRoomInputPanel.OnSendMessageListener { message, hasAtUsers, atUsers -> sendMessage(message, hasAtUsers, atUsers) },
            ChatRoomInputPanel.OnMicrophoneChangeListener { chatRoomViewModel.updateMicroPhoneState(!microphoneOpen) },
            ChatRoomInputPanel.OnMuteChangeListener { chatRoomViewModel.updateSpeakerOpenState(!speakerOpen) },
            ChatRoomInputPanel.OnPrivateChatListener {
                ConversationBottomDialog.create().show(supportFragmentManager, ConversationBottomDialog.TAG)
            },
            ChatRoomInputPanel.OnMoreClickListener { showConsolePanel() },
            ChatRoomInputPanel.OnCenterGiftClickListener { showGiftPanel(0L) },
            ChatRoomInputPanel.OnGameClickListener { showGameList() }
        )
    }

    /** Starts the room's banners, music float, lucky bags, rocket chest and effect players. */
    private fun initControllers() {
        // The menu banner is kept in a local as well, so the rocket chest controller can be given
        // the same instance.
        val menuBanner = MenuBannerController(this, binding.Z).also { it.initBanner() }
        menuBannerController = menuBanner
        // The callback given to the activity banner controller asks for a new layout pass.
        activityBannerController = ActivityBannerController(this, binding.c, binding.b, binding.B) {
            binding.a0.requestLayout()
        }.also { it.bind() }
        // The rocket chest controller is bound to the page's binding and to the page itself.
        rocketChestController = RocketChestController(rocketChestViewModel, menuBanner).also { it.bind(binding, this) }
        roomBannerManage = RoomBannerManage(this, binding.d).also { it.initBannerView() }
        musicFloatController = MusicFloatController(this, binding.I, binding.D, binding.V, chatRoomViewModel).also {
            it.bindViews()
            it.observeState(this)
        }
        val luckBagEntry = LuckBagFloatingEntry(
            this, binding.N, binding.O, binding.Z, binding.c, binding.k0, binding.z, luckBagViewModel
        )
        luckyBagManage = LuckyBagManage(this, luckBagViewModel, luckBagEntry).also { it.register() }
        enterEffectMounter = EnterEffectMounter(this, binding.t)
        coinRebateOverlay = CoinRebateOverlay(binding.T)
        // getScoped is called with GIFT_MANAGER_SCOPE. The manager then gets its views, including
        // the luck track, before any playGift call can reach it.
        giftManager = GiftManager.getScoped(this, GIFT_MANAGER_SCOPE).also {
            it.initialize(binding.u, binding.w, null)
            it.initLuckTrack(binding.v)
        }
    }

    /**
     * Each controller is released first and its field set to null after, so a late observer or
     * callback finds null and skips the work.
     */
    private fun releaseControllers() {
        menuBannerController?.release()
        activityBannerController?.release()
        rocketChestController?.release()
        musicFloatController?.unbindViews()
        enterEffectMounter?.stop()
        giftManager?.release()
        micPairOverlay?.clear()
        coinRebateOverlay?.release()
        coinRebateOverlay = null
        menuBannerController = null
        activityBannerController = null
        rocketChestController = null
        musicFloatController = null
        enterEffectMounter = null
        giftManager = null
        micPairOverlay = null
    }

    // ==================== Observers ====================

    private fun observeRoom() {
        // Only a SUCCESS status that carries data redraws the room. Error and other statuses are
        // ignored here.
        chatRoomViewModel.getResponseRoomInfoLiveData().observe(this) { status ->
            if (status?.status == NetStatus.Status.SUCCESS) {
                status.data?.let { renderRoom(it) }
            }
        }
        // The update event's value is not used. The room is read again from CurrentRoomCache, so
        // the page draws whatever is held there.
        chatRoomViewModel.getResponseRoomInfoUpdateLiveData().observe(this) {
            CurrentRoomCache.getInstance().roomJoin?.let { renderRoom(it) }
        }
        // The follow state is kept on CurrentRoomCache, read by the header and the room info sheet.
        chatRoomViewModel.getOnFollowResultLiveData().observe(this) { status -> onFollowResult(status, true) }
        // Follow and unfollow share one handler. The boolean is the follow state to store when the
        // request succeeds.
        chatRoomViewModel.getOnUnFollowResultLiveData().observe(this) { status -> onFollowResult(status, false) }
        chatRoomViewModel.getOnlineMemberUpdateLiveData().observe(this) { showOnlineMembers() }
        chatRoomViewModel.getRoomGameListResultLiveData().observe(this) { showGameButton() }
        // One score board state drives the board's visibility, its time text, the close button and
        // the scores shown on the seats.
        chatRoomViewModel.getRoomScoreBoardUiLiveData().observe(this) { state ->
            binding.L.visibility = if (state.visible) View.VISIBLE else View.GONE
            binding.i0.text = state.timeText
            binding.G.visibility = if (state.showCloseBtn) View.VISIBLE else View.GONE
            micSeatAdapter.setScoreVisible(state.visible)
        }
        // A null value counts as closed. Whether the user is on a mic is taken from getMicByMySelf
        // at the moment of the update.
        chatRoomViewModel.getMySelfMicrophoneIsOpenLiveData().observe(this) { open ->
            microphoneOpen = open == true
            binding.z.updateMicState(microphoneOpen, chatRoomViewModel.getMicByMySelf() != null)
        }
        // Reuses microphoneOpen from the observer above, so the mic icon keeps its open state
        // while the on-mic flag changes.
        chatRoomViewModel.getMySelfOnMicLiveData().observe(this) { onMic ->
            binding.z.updateMicState(microphoneOpen, onMic == true)
        }
        // Only a true "closed" value turns speakerOpen off. A null value leaves the speaker shown
        // as open.
        chatRoomViewModel.getSpeakerIsCloseStateLiveData().observe(this) { closed ->
            speakerOpen = closed != true
            binding.z.setMuteIcon(speakerOpen)
        }
        // Only errors that carry a non-empty message are toasted. Successes and silent failures
        // show nothing.
        chatRoomViewModel.getSendMessageResultLiveData().observe(this) { status ->
            if (status?.status == NetStatus.Status.ERROR && !status.message.isNullOrEmpty()) {
                ToastUtils.showToastMessage(status.message!!)
            }
        }
        // The uid arrives as a string. Null or non-numeric values are dropped by toLongOrNull.
        roomOtherViewModel.openUserInformationCardLiveData.observe(this) { uid ->
            uid?.toLongOrNull()?.let { showPersonCard(it) }
        }
    }

    private fun observeSeats() {
        // A full list goes to showMics. The seat change and sound level results go to the adapter
        // as change events.
        chatRoomViewModel.getResponseRoomMicListLiveData().observe(this) { mics -> showMics(mics) }
        chatRoomViewModel.getMicSeatChangeResultLiveData().observe(this) { forwardMicSeatChange("Seat", it) }
        chatRoomViewModel.getMySelfSoundLevelLiveData().observe(this) { forwardMicSeatChange("SoundLevel", it) }
        chatRoomViewModel.getOtherSoundLevelLiveData().observe(this) { forwardMicSeatChange("SoundLevel", it) }
        // The emoji flow is collected only while the page is at least STARTED. repeatOnLifecycle
        // cancels the collector below that state and launches a new one on each start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                chatRoomViewModel.emojiMessageFlow.collect(MicSeatChangeCollector(this@ChatRoomActivity))
            }
        }
    }

    private fun observeMessages() {
        // The observer delivers the whole message list each time, which showMessages submits to
        // the adapter in one go.
        chatRoomViewModel.messageListLiveData.observe(this) { list -> showMessages(list) }
    }

    private fun observeInvitesAndKicks() {
        // Invitations are shown through AppManager instead of this page. Null payloads are
        // skipped.
        chatRoomViewModel.getUserInviteMicOnLiveData().observe(this) { data ->
            data?.let { AppManager.getInstance().showInviteOnMicDialogPublic(false, it) }
        }
        chatRoomViewModel.getUserInviteAdminOnLiveData().observe(this) { data ->
            data?.let { AppManager.getInstance().showInviteAdminDialogPublic(false, it) }
        }
        // Kicked, banned or the room closed: the view model has already left the room; the page
        // drops the room's data and the voice session and closes (as the view model does itself
        // for a minimised room).
        chatRoomViewModel.getUserKickRoomLiveData().observe(this) { kicked ->
            if (kicked != true) return@observe
            chatRoomViewModel.clearRoomData()
            RoomManager.getInstance().clearRtcSession()
            AppManager.getInstance().showConfirmDialog { }
            leaveRoom()
        }
        chatRoomViewModel.getUserBanKickOutRoomLiveData().observe(this) { kicked ->
            if (kicked == true) closeRemovedRoom()
        }
        // Every emission closes the page, whatever its value.
        chatRoomViewModel.getUserBanKickOutRoomCloseLiveData().observe(this) { closeRemovedRoom() }
    }

    private fun observeEffects() {
        // The room's lucky-gift jackpot: shown while enabled, its amount rolling to each update.
        chatRoomViewModel.getLuckyJackpotStateLiveData().observe(this) { state ->
            val enabled = state?.enabled == true
            binding.luckyJackpotContainer.visibility = if (enabled) View.VISIBLE else View.GONE
            if (enabled) {
                binding.P.setText(state?.balance_amount, state?.display_text ?: state?.balance_amount)
                ImageHelper.load(binding.S, state?.level_icon)
            }
        }
        // Plain and combo gifts both go through playGift. Null payloads are skipped.
        chatRoomViewModel.getReceiverGiftLiveData().observe(this) { info -> info?.let { playGift(it) } }
        chatRoomViewModel.getReceiverComboGiftLiveData().observe(this) { info -> info?.let { playGift(it) } }
        chatRoomViewModel.getUserEnterRoomLiveData().observe(this) { user -> user?.let { playEnterEffect(it) } }
    }

    // ==================== Rendering ====================

    private fun renderRoom(room: ResponseRoomJoin) {
        // Name, cover, lock mark and background come from room_property. Any of them may be null,
        // and the calls below fall back to empty text or hide the view.
        val property = room.room_property
        binding.h0.text = property?.name.orEmpty()
        // The room number prefers room_property.rid, then join_room_info.rid, then 0.
        binding.g0.text = (property?.rid ?: room.join_room_info?.rid ?: 0L).toString()
        ImageHelper.load(binding.F, property?.cover)
        // The lock mark is shown only when isIs_locked is exactly true.
        binding.y.visibility = if (property?.isIs_locked == true) View.VISIBLE else View.GONE
        val metrics = resources.displayMetrics
        // The background is requested at the full screen size, with the placeholder drawable used
        // while it loads or when the theme image is missing.
        ImageHelper.loadRoomBackground(
            binding.j, property?.theme?.image, AppResources.DrawableRes.room_bg_placeholder,
            metrics.widthPixels, metrics.heightPixels
        )
        renderFollowState()
        showGameButton()
    }

    private fun showGameButton() {
        // The game entry shows only when show_entrance is true. A missing game response hides it.
        binding.z.setGameButtonVisible(chatRoomViewModel.getResponseGame()?.show_entrance == true)
    }

    /**
     * On success the follow flag is written to CurrentRoomCache and the header redrawn. Errors
     * with a message are toasted. Any other status, including null, does nothing.
     */
    private fun onFollowResult(status: NetStatus<Any>?, follow: Boolean) {
        when (status?.status) {
            NetStatus.Status.SUCCESS -> {
                CurrentRoomCache.getInstance().setIsFollowRoom(follow)
                renderFollowState()
            }
            NetStatus.Status.ERROR -> status.message?.takeIf { it.isNotEmpty() }?.let { ToastUtils.showToastMessage(it) }
            else -> Unit
        }
    }

    private fun renderFollowState() {
        // The follow button is hidden for the owner, and also once the room is followed.
        val manager = CurrentRoomCache.getInstance()
        // The owner does not follow their own room.
        binding.H.visibility = if (manager.isOwner || manager.isFollowRoom) View.GONE else View.VISIBLE
    }

    /**
     * A new seat count rebuilds the grid. With the same count the data is swapped in place: seats
     * whose user changed are rebound (the change events that follow animate them) and changed
     * scores are set on their seats.
     */
    private fun showMics(mics: List<ResponseRoomMic>) {
        // Both values are read before replaceMics. After the swap, itemCount would always equal
        // mics.size and the old users would be gone. Example: 8 seats becoming 10 skips the
        // in-place branch, so only replaceMics and the overlay update run.
        val sameSize = micSeatAdapter.itemCount == mics.size
        val changedSeats = micSeatAdapter.findUserChanges(mics)
        micSeatAdapter.replaceMics(mics)
        if (sameSize) {
            if (changedSeats.isNotEmpty()) micSeatAdapter.fallbackRefresh(changedSeats)
            // A score counts as changed when it differs from the value at the same index of
            // getScores, and getOrNull makes a missing index count as changed. Example: getScores
            // [0, 5] with new scores [0, 7] gives {1=7}. An empty getScores marks every seat.
            val oldScores = micSeatAdapter.getScores()
            val changedScores = HashMap<Int, Long>()
            mics.forEachIndexed { index, mic ->
                if (oldScores.getOrNull(index) != mic.score) changedScores[index] = mic.score
            }
            if (changedScores.isNotEmpty()) micSeatAdapter.applyScoreChanges(changedScores)
            micSeatAdapter.syncScores()
        }
        // The pair overlay is updated with the full list whether or not the seat count changed.
        micPairOverlay?.updateMics(mics)
    }

    private fun showMessages(list: List<BaseChatRoomMessage>?) {
        // A null list is submitted as empty. The scroll waits for the submit callback, so the last
        // position exists in the adapter when it is requested.
        val messages = list ?: emptyList()
        messageAdapter.submitMessagesWithCallback(messages) {
            if (messages.isNotEmpty()) binding.h.scrollToPosition(messages.size - 1)
        }
    }

    private fun showOnlineMembers() {
        // The header shows at most the first three members next to the online count. The adapter
        // gets the whole list.
        val members = chatRoomViewModel.getCurrentOnLineMemberList()
        binding.j0.setMembers(false, members.take(3), chatRoomViewModel.getOnlineUserNum())
        messageAdapter.updateRoomUsers(members)
    }

    // ==================== Seats ====================

    private fun onSeatClick(mic: ResponseRoomMic, position: Int) {
        // A seat with a user always opens that user's card, whatever the tapper's permissions.
        if (mic.hasUser()) {
            showPersonCard(mic.micUserId)
            return
        }
        val permissions = chatRoomViewModel.getPermissionManager()
        val actions = ArrayList<MicAction>()
        // Taking and inviting are offered only on unlocked seats. Example: a user with the lock
        // permission tapping a locked, unmuted seat gets [MIC_UNLOCK, MIC_MUTE].
        if (permissions?.has(RoomMicAction.ROOM_ON_MIC) == true && !mic.isLocked) actions.add(MicAction.MIC_UP)
        if (permissions?.has(RoomMicAction.ROOM_INVITE_ON_MIC) == true && !mic.isLocked) actions.add(MicAction.MIC_INVITE)
        if (permissions?.has(RoomMicAction.ROOM_MIC_LOCK) == true) {
            actions.add(if (mic.isLocked) MicAction.MIC_UNLOCK else MicAction.MIC_LOCK)
            actions.add(if (mic.isMuted) MicAction.MIC_UN_MUTE else MicAction.MIC_MUTE)
        }
        // Without a permission manager, or without any matching permission, the tap does nothing.
        if (actions.isEmpty()) {
            return
        }
        // A plain user with nothing but "take mic" goes straight to the seat.
        if (actions.size == 1 && actions[0] == MicAction.MIC_UP) {
            takeSeat(position)
            return
        }
        val dialog = BottomOperaChatRoomMenuDialog.newInstance(position)
        // The dialog's result is cast to MicAction. Any other result type is ignored.
        dialog.setData(ResultCallback { result -> (result as? MicAction)?.let { onSeatAction(it, mic, position) } }, actions)
        dialog.show(supportFragmentManager, "BottomOperaChatRoomMenuDialog")
    }

    private fun onSeatAction(action: MicAction, mic: ResponseRoomMic, position: Int) {
        when (action) {
            MicAction.MIC_UP -> takeSeat(position)
            MicAction.MIC_INVITE -> showMembersDialog(BottomChatRoomMembersDialog.SELECT_USER_TYPE_INVITE, position)
            MicAction.MIC_LOCK -> chatRoomViewModel.micLock(position, true)
            MicAction.MIC_UNLOCK -> chatRoomViewModel.micLock(position, false)
            MicAction.MIC_MUTE -> chatRoomViewModel.micMute(position, true)
            MicAction.MIC_UN_MUTE -> chatRoomViewModel.micMute(position, false)
            MicAction.MIC_LEAVE -> if (mic.hasUser()) chatRoomViewModel.micKick(position, mic.micUserId)
            MicAction.MIC_LOOK_PERSONAL_CARD -> if (mic.hasUser()) showPersonCard(mic.micUserId)
        }
    }

    /** Takes (or moves to) the seat once the microphone permission is granted. */
    private fun takeSeat(position: Int) {
        // The permission request suspends inside lifecycleScope. micJoin runs only when it returns
        // true, and the coroutine is cancelled if the page is destroyed first.
        lifecycleScope.launch {
            if (PermissionHelper.requestPermissionWithTexts(this@ChatRoomActivity, lifecycleScope)) {
                chatRoomViewModel.micJoin(position)
            }
        }
    }

    // ==================== Chat ====================

    private fun sendMessage(message: String, hasAtUsers: Boolean, atUsers: List<AtUserInfo>?) {
        // Messages are dropped when there is no room id or the text is blank. Send errors come
        // back through getSendMessageResultLiveData.
        val imId = roomImId ?: return
        if (message.isBlank()) return
        chatRoomViewModel.sendMessage(imId, message, hasAtUsers, atUsers)
    }

    // ==================== Effects ====================

    private fun playGift(info: NimCustomMessageSendGiftInfo) {
        // The server can ask for a gift without its full-screen effect.
        if (info.show_gift_effects == false && info.show_gift_track == false) return
        // Nothing is played when the payload has no gift info.
        val gift = info.gift_info ?: return
        val playInfo = GiftPlayInfo.create(gift.gid, gift.icon, gift.price, gift.level, gift.effect_type, gift.effects)
        // Receivers are rebuilt as UserBasicInfo with uid, nickname and avatar only. A null
        // receiver_list gives an empty list.
        val receivers = ArrayList<UserBasicInfo>()
        info.receiver_list?.forEach { receiver ->
            receivers.add(UserBasicInfo().apply {
                uid = receiver.uid
                nickname = receiver.nick
                avatar = receiver.avatar
            })
        }
        // totalReward is always 0 here. The sender may be null when the payload lacks user info.
        val model = GiftAnimModel(
            giftNum = info.num,
            sender = info.sender?.user_info?.user_base_info,
            receiverList = receivers,
            giftPlayInfo = playInfo,
            totalReward = 0,
            isAllMic = info.is_all_mic,
            isAllRoom = info.is_all_user,
        )
        // Coins won back on one's own lucky gift rain from the input bar.
        val senderUid = info.sender?.user_info?.user_base_info?.uid
        // The rebate plays only for lucky gifts sent by the current user. total_reward is parsed
        // as a double and truncated: "12.9" gives 12, and null or non-numeric text gives 0.
        if (gift.isLuckGift() && senderUid != null && UserSessionManager.getInstance().isCurrentUser(senderUid)) {
            val reward = info.reward_info?.total_reward?.toDoubleOrNull()?.toInt() ?: 0
            coinRebateOverlay?.play(gift.gid, reward, binding.z)
        }
        // After releaseControllers the gift manager is null, so late gift events are dropped.
        val manager = giftManager ?: return
        if (gift.isLuckGift()) {
            // A lucky gift goes to the luck player first. When playLuck returns false, the
            // ordinary player takes it instead.
            if (!manager.playLuck(model)) manager.play(model)
        } else {
            manager.play(model)
        }
    }

    private fun playEnterEffect(user: ResponseRoomUser) {
        val info = user.user_info ?: return
        // The effect URL prefers image_pag and falls back to image. A user without user_info plays
        // nothing.
        enterEffectMounter?.play(
            send = true,
            mCarImgUrl = info.mount?.image,
            effectUrl = info.entrance_effect?.image_pag ?: info.entrance_effect?.image,
            responseUserInfo = info,
            fe = info.user_base_info.uid,
            roomUser = user
        )
    }

    // ==================== Dialogs ====================

    private fun showPersonCard(uid: Long) {
        // Uids of 0 or below are ignored, and only one person card can be attached at a time.
        if (uid <= 0L || supportFragmentManager.findFragmentByTag(PERSON_CARD_TAG) != null) return
        BottomChatRoomPersonCardDialog.newInstance(uid).show(supportFragmentManager, PERSON_CARD_TAG)
    }

    /** Opens the gift panel for the room; [toUid] pre-selects that receiver (0 = none). */
    fun showGiftPanel(toUid: Long) {
        // Only one gift panel at a time: a second request is ignored while the tagged dialog is
        // still attached.
        if (supportFragmentManager.findFragmentByTag(GIFT_PANEL_TAG) != null) return
        BottomGiftPanelDialog.createDialog(
            toMaestroUid = toUid,
            scope = GiftScope.ROOM,
            tabMode = BottomGiftPanelDialog.TabMode.DEFAULT,
            spaceType = GIFT_SPACE_ROOM
        ).show(supportFragmentManager, GIFT_PANEL_TAG)
    }

    private fun showEmojiDialog() {
        BottomEmojisDialog().show(supportFragmentManager, "BottomEmojisDialog")
    }

    /**
     * With the invite type and a seat position of 0 or more, the picked user is invited to that
     * seat. Every other pick, including a position of -1, opens the user's card.
     */
    private fun showMembersDialog(showType: String, position: Int) {
        val dialog = BottomChatRoomMembersDialog.newInstance(showType)
        dialog.setListener(ResultCallback { result ->
            val user = result as? ResponseRoomUser ?: return@ResultCallback
            val uid = user.user_info?.user_base_info?.uid ?: return@ResultCallback
            if (showType == BottomChatRoomMembersDialog.SELECT_USER_TYPE_INVITE && position >= 0) {
                chatRoomViewModel.micInviteChatRoom(position, uid)
            } else {
                showPersonCard(uid)
            }
        })
        dialog.show(supportFragmentManager, "BottomChatRoomMembersDialog")
    }

    /**
     * Edit in the room info sheet opens the room settings page.
     */
    private fun showRoomInfoDialog() {
        BottomLookChatRoomDialog.create().apply {
            setRoomActionListener(object : BottomLookChatRoomDialog.RoomActionListener {
                override fun onEdit() {
                    ChatRoomSettingActivity.launch(this@ChatRoomActivity)
                }

                override fun onClose() {}
            })
        }.show(supportFragmentManager, "BottomLookChatRoomDialog")
    }

    /**
     * Nothing opens without a game response or with an empty game list.
     */
    private fun showGameList() {
        val game = chatRoomViewModel.getResponseGame() ?: return
        val list = game.list.orEmpty()
        if (list.isEmpty()) return
        BottomGameListDialog.newInstance(list, game.toGamePlatformConfig(), object : BottomGameListDialog.OnGameSelectedListener {
            override fun onGameSelected(gameItem: com.normevex.vocoo.models.remote.response.GameItem, platformConfig: com.normevex.vocoo.models.remote.response.GamePlatformConfig?) {
                // The game start dialog gets the current room's rid as a string, together with the
                // selected game and the platform config.
                GameStartDialog.newInstance(gameItem, CurrentRoomCache.getInstance().getRid().toString(), platformConfig)
                    .show(supportFragmentManager, "GameStartDialog")
            }
        }).show(supportFragmentManager, "BottomGameListDialog")
    }

    /** The console: entertainment entries for everyone, management entries by role. */
    private fun showConsolePanel() {
        // An item is allowed only if some Permissions entry has the same name as item.title and
        // the manager holds it. Example: a title with no same-named entry is never shown, and a
        // null manager hides every item.
        val permissions = chatRoomViewModel.getPermissionManager()
        fun allowed(item: RoomMenuItem): Boolean {
            val permission = Permissions.entries.firstOrNull { it.name == item.title.name } ?: return false
            return permissions?.has(permission) == true
        }
        val funItems = listOf(
            RoomMenuItem.MENU_MUSIC, RoomMenuItem.MENU_EFFECTS_MUSIC, RoomMenuItem.MENU_LUCKY_BAG,
            RoomMenuItem.MENU_ROOM_SHARE, RoomMenuItem.MENU_SCORE_CARD
        ).filter { allowed(it) }
        val manageItems = listOf(
            RoomMenuItem.MENU_CLEAR_SCREEN, RoomMenuItem.MENU_TOPIC, RoomMenuItem.MENU_MODE_SWITCH,
            RoomMenuItem.MENU_ADMIN, RoomMenuItem.MENU_ADMIN_LOG, RoomMenuItem.MENU_VISITOR_LOG,
            RoomMenuItem.MENU_AUTOMATICALLY_INVITE, RoomMenuItem.MENU_BLACK_LIST
        ).filter { allowed(it) }
        // Only allowed items reach the panel, so onConsoleMenu sees only items that passed the
        // permission check.
        BottomConsolePanelDialog.create(funItems, manageItems, object : BottomConsolePanelDialog.MenuClickListener {
            override fun onMenuItemClick(menuItem: RoomMenuItem) {
                onConsoleMenu(menuItem)
            }
        }).show(supportFragmentManager, "BottomConsolePanelDialog")
    }

    /**
     * Menu items either call the view model, open a dialog on supportFragmentManager or start
     * another room page.
     */
    private fun onConsoleMenu(item: RoomMenuItem) {
        val fm = supportFragmentManager
        when (item) {
            RoomMenuItem.MENU_CLEAR_SCREEN -> chatRoomViewModel.clearRoomChatMessage()
            RoomMenuItem.MENU_MUSIC -> musicFloatController?.openMusicList()
            RoomMenuItem.MENU_TOPIC -> ChatRoomThemeActivity.start(this, null)
            RoomMenuItem.MENU_MODE_SWITCH -> micSeatsManage.showBottomMicModeDialog()
            RoomMenuItem.MENU_SCORE_CARD -> BottomMicScoreBoardDialog.newInstance().show(fm, "BottomMicScoreBoardDialog")
            RoomMenuItem.MENU_EFFECTS_MUSIC -> BottomEffectsMusicDialog.newInstance().show(fm, "BottomEffectsMusicDialog")
            RoomMenuItem.MENU_LUCKY_BAG -> luckyBagManage?.showSendDialog()
            RoomMenuItem.MENU_ROOM_SHARE -> RoomShareMenuDialog().show(fm, "RoomShareMenuDialog")
            RoomMenuItem.MENU_VISITOR_LOG -> BottomChatRoomVisitorLogDialog.newInstance().show(fm, "BottomChatRoomVisitorLogDialog")
            RoomMenuItem.MENU_ADMIN -> BottomChatRoomAdminsDialog.newInstance().show(fm, "BottomChatRoomAdminsDialog")
            RoomMenuItem.MENU_ADMIN_LOG -> BottomChatRoomAdminLogMenuDialog.newInstance().show(fm, "BottomChatRoomAdminLogMenuDialog")
            // The console switches auto-invite itself through its own settings view model.
            RoomMenuItem.MENU_AUTOMATICALLY_INVITE -> Unit
            RoomMenuItem.MENU_BLACK_LIST -> ChatRoomBlackListActivity.start(this)
        }
    }

    // ==================== Leaving ====================

    private fun showExitDialog() {
        // The plain exit dialog and the recommend dialog share exitListener, so both offer the
        // same keep and exit paths.
        ChatRoomExitDialog().apply { setExitListener(exitListener(this)) }
            .show(supportFragmentManager, "ChatRoomExitDialog")
    }

    private fun showExitRecommendDialog() {
        ChatRoomExitRecommendDialog().apply { setExitListener(exitListener(this)) }
            .show(supportFragmentManager, "ChatRoomExitRecommendDialog")
    }

    /**
     * The passed dialog is dismissed with dismissAllowingStateLoss before acting, so the page can
     * finish right after.
     */
    private fun exitListener(dialog: androidx.fragment.app.DialogFragment) = object : ChatRoomExitDialog.RoomExitListener {
        override fun onKeepRoom() {
            dialog.dismissAllowingStateLoss()
            minimizeRoom()
        }

        override fun onExitRoom() {
            dialog.dismissAllowingStateLoss()
            // The exit goes through the score board confirm. Cancelling there leaves the user in
            // the room with the exit dialog already dismissed.
            runAfterScoreBoardClosed { exitRoom() }
        }
    }

    /** Keeps the room running in the background with the floating window and closes the page. */
    private fun minimizeRoom() {
        // exitRoom(true) keeps the room data, which enterRoom's restore path later draws again.
        // exitRoom(false) in exitRoom does not.
        chatRoomViewModel.exitRoom(true)
        // The floating window's icon is set to the room cover, when there is one, before the
        // window is shown.
        CurrentRoomCache.getInstance().roomJoin?.room_property?.cover?.let {
            RoomFloatingWindowManager.getInstance().updateIconUrl(it)
        }
        RoomFloatingWindowManager.getInstance().showFloatingWindow()
        finish()
    }

    /** Leaves the room (server, IM and Zego) and closes the page. */
    private fun exitRoom() {
        // Unlike minimizeRoom, this also clears the room data, so reopening the room starts afresh
        // instead of restoring.
        chatRoomViewModel.cancelGuideFollowDelayJob()
        chatRoomViewModel.cancelGuideSendGiftDelayJob()
        chatRoomViewModel.exitRoom(false)
        chatRoomViewModel.clearRoomData()
        finish()
    }
}
