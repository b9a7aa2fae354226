/*
 * Renders a chat-room message list in a RecyclerView. Each message's messageType (0 to 18) picks
 * both the row layout and the bind method that fills it. The shown list lives in an
 * AsyncListDiffer, and every submit, append and prepend copies latestSubmitted, edits the copy and
 * submits it. Sender profiles are merged from the message, the adapter's roomUserCache and
 * RoomOnlineUserManager's cache, and the most complete one wins. updateRoomUsers fills
 * roomUserCache and schedules one main-thread flush, which notifies affected rows with a
 * user-update payload so only their sender parts are redrawn.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import base.widget.text.CustomTextView
import com.bumptech.glide.Glide
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemChatroomMessageClearBinding
import com.normevex.vocoo.databinding.AdapterItemChatroomMessageComboGiftBinding
import com.normevex.vocoo.databinding.AdapterItemChatroomMessageComboLuckGiftBinding
import com.normevex.vocoo.databinding.AdapterItemChatroomMessageComboLuckJackpotBinding
import com.normevex.vocoo.databinding.AdapterItemChatroomMessageEmojiBinding
import com.normevex.vocoo.databinding.AdapterItemChatroomMessageEnterBinding
import com.normevex.vocoo.databinding.AdapterItemChatroomMessageFollowBinding
import com.normevex.vocoo.databinding.AdapterItemChatroomMessageFollowRoomOwnerBinding
import com.normevex.vocoo.databinding.AdapterItemChatroomMessageGiftBinding
import com.normevex.vocoo.databinding.AdapterItemChatroomMessageGuideSendGiftBinding
import com.normevex.vocoo.databinding.AdapterItemChatroomMessageKickUserBinding
import com.normevex.vocoo.databinding.AdapterItemChatroomMessageNewuserWelcomeBinding
import com.normevex.vocoo.databinding.AdapterItemChatroomMessageNoticeBinding
import com.normevex.vocoo.databinding.AdapterItemChatroomMessageRoomLockStateBinding
import com.normevex.vocoo.databinding.AdapterItemChatroomMessageScoreStartBinding
import com.normevex.vocoo.databinding.AdapterItemChatroomMessageScoreStartStopBinding
import com.normevex.vocoo.databinding.AdapterItemChatroomMessageSystemBinding
import com.normevex.vocoo.databinding.AdapterItemChatroomMessageTipsBinding
import com.normevex.vocoo.databinding.AdapterItemChatroomMessageZimBinding
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.ktx.formatAmount
import com.normevex.vocoo.ktx.loadImageWithOptions
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.manager.room.RoomOnlineUserManager
import com.normevex.vocoo.models.local.chatroom.BaseChatRoomMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomClearMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomEmojiMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomEnterMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomFollowMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomFollowRoomOwnerMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomGiftComboLuckJackpotMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomGiftComboLuckMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomGiftComboMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomGiftMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomGuideSendGiftMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomKickUserMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomLockStateMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomMicScoreStartEndGroupMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomMicScoreStartMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomNimMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomNoticeMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomSystemWelcomeMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomTipMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomWelcomeNewUserMessage
import com.normevex.vocoo.models.remote.response.Badge
import com.normevex.vocoo.models.remote.response.Decoration
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.ui.common.BaseAdapter.BaseViewHolder
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.widget.AvatarWidget
import com.normevex.vocoo.widget.UserDecorationLayout
import common.utils.ClipboardUtils
import common.utils.StringUtils
import common.utils.ToastUtils
import kotlinx.coroutines.Job
import kotlin.math.max
import kotlin.math.min

/**
 * Span-based rows (enter, clear, kick, follow, welcome, text) hand their listener to the message
 * when the row is bound, so set those listeners before messages are shown. Lambda-based clicks
 * (luck, guide, test gift, owner follow, avatar taps) read the field when tapped.
 */
class ChatRoomGroupAdapter(context: Context) : BaseAdapter<BaseChatRoomMessage, ViewBinding>(context) {

    /**
     * True from the moment flushRunnable is posted until it runs; scheduleUserRefresh checks it so
     * a burst of user updates posts only one flush.
     */
    private var updatePending: Boolean = false
    /**
     * Set on attach and cleared only when the same view detaches; refreshVisibleUsers reads it to
     * avoid notifying rows while that view is computing layout.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Receives the sender's base info when an avatar bound by bindUserDecorations or
     * bindAvatarWidget is tapped.
     */
    interface OnUserInfoClickListener {
        fun onUserInfoClick(userInfo: UserBasicInfo)
    }

    private var userInfoClickListener: OnUserInfoClickListener? = null
    /**
     * Passed to each text message as it is bound, so rows bound before setAtUserListener keep
     * whatever they were given then.
     */
    private var atUserListener: ChatRoomNimMessage.OnItemAtUserListener? = null

    private var enterUserClickListener: ChatRoomEnterMessage.OnItemEnterUserClickListener? = null
    private var welcomeUserClickListener: ChatRoomWelcomeNewUserMessage.OnItemWelcomeUserClickListener? = null
    private var clearUserClickListener: ChatRoomClearMessage.OnItemEnterUserClickListener? = null
    private var kickUserClickListener: ChatRoomKickUserMessage.OnItemKickUserClickListener? = null
    private var testGiftClickListener: ChatRoomGiftMessage.OnTestItemGiftClickListener? = null

    /**
     * When true, avatars load with an empty frame source; it is read at bind time, so rows already
     * on screen change only when rebound.
     */
    private var hideAvatarFrame = false

    private var roomOwnerAvatarClickListener: ChatRoomFollowRoomOwnerMessage.OnRoomOwnerAvatarClickUserListener? = null

    private var guideSendGiftClickListener: ChatRoomGuideSendGiftMessage.OnRoomSendGiftClickListener? = null

    private var followUserClickListener: ChatRoomFollowMessage.OnItemFollowUserClickListener? = null

    private var luckClickListener: ChatRoomGiftComboLuckMessage.OnLuckClickListener? = null

    fun setUserInfoClickListener(listener: OnUserInfoClickListener?) {
        userInfoClickListener = listener
    }

    fun setClearUserClickListener(listener: ChatRoomClearMessage.OnItemEnterUserClickListener?) {
        clearUserClickListener = listener
    }

    fun setEnterUserClickListener(listener: ChatRoomEnterMessage.OnItemEnterUserClickListener?) {
        enterUserClickListener = listener
    }

    fun setKickUserClickListener(listener: ChatRoomKickUserMessage.OnItemKickUserClickListener?) {
        kickUserClickListener = listener
    }

    fun setFollowUserClickListener(listener: ChatRoomFollowMessage.OnItemFollowUserClickListener?) {
        followUserClickListener = listener
    }

    fun setRoomOwnerAvatarClickListener(listener: ChatRoomFollowRoomOwnerMessage.OnRoomOwnerAvatarClickUserListener?) {
        roomOwnerAvatarClickListener = listener
    }

    fun setLuckClickListener(listener: ChatRoomGiftComboLuckMessage.OnLuckClickListener?) {
        luckClickListener = listener
    }

    fun setGuideSendGiftClickListener(listener: ChatRoomGuideSendGiftMessage.OnRoomSendGiftClickListener?) {
        guideSendGiftClickListener = listener
    }

    fun setTestGiftClickListener(listener: ChatRoomGiftMessage.OnTestItemGiftClickListener?) {
        testGiftClickListener = listener
    }

    fun setWelcomeUserClickListener(listener: ChatRoomWelcomeNewUserMessage.OnItemWelcomeUserClickListener?) {
        welcomeUserClickListener = listener
    }

    fun setAtUserListener(listener: ChatRoomNimMessage.OnItemAtUserListener?) {
        atUserListener = listener
    }

    fun getClearUserClickListener(): ChatRoomClearMessage.OnItemEnterUserClickListener? = clearUserClickListener

    fun setHideAvatarFrame(hide: Boolean) {
        hideAvatarFrame = hide
    }

    /**
     * Holds the list the adapter actually shows. Its currentList can lag latestSubmitted until the
     * background diff commits, so every position lookup goes through currentList.
     */
    private val messageDiffer = AsyncListDiffer(this, MessageDiffCallback())
    /**
     * Best profile seen so far for each positive uid, written by updateRoomUsers, resolveRoomUser
     * and resolveZimRoomUser and emptied only by clearAll.
     */
    private val roomUserCache = HashMap<Long, ResponseRoomUser>()
    /**
     * Uids with a fetchUserInfo request in flight from bindZimMessage; a uid is added before the
     * request and removed on either callback, so rebinding rows of the same sender starts no
     * second request.
     */
    private val pendingUserIds = HashSet<Long>()
    /**
     * Sent with notifyItemChanged by refreshVisibleUsers; when onBindPayload sees it, it tries the
     * partial sender rebind first.
     */
    private val userUpdatePayload = "payload_user_update"
    /**
     * Either this string or keepResumeRefreshPayload in a payload list makes onBindPayload redraw
     * only the avatar and frame (see hasAvatarFrameRefreshPayload).
     */
    private val avatarFrameRefreshPayload = "refresh_avatar_frame"
    private val keepResumeRefreshPayload = "keep_resume_refresh"
    /**
     * Bubble URL last bound per uid: bindChatBubble stores it when a new URL is bound and removes
     * it when the user has no bubble.
     */
    private val chatBubbleByUid = HashMap<Long, String>()

    /**
     * Main-looper handler that moves off-thread calls of updateRoomUsers and scheduleUserRefresh
     * onto the UI thread and runs flushRunnable.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Uids waiting for the next flush. A set drops duplicates, so three updates for uid 7 before
     * the flush still refresh its rows once, and insertion order is kept.
     */
    private val pendingRoomUserIds = LinkedHashSet<Long>()
    /**
     * Copies the pending set before clearing it, because refreshVisibleUsers may call
     * scheduleUserRefresh again during layout and would otherwise add into the set being consumed.
     * updatePending is reset before the refresh so such a re-schedule posts a fresh flush.
     */
    private val flushRunnable = Runnable {
        if (pendingRoomUserIds.isEmpty()) {
            updatePending = false
            return@Runnable
        }
        val userIds = LinkedHashSet(pendingRoomUserIds)
        pendingRoomUserIds.clear()
        updatePending = false
        refreshVisibleUsers(userIds)
    }

    /**
     * Minimum text-bubble content size, 96 by 42 dp, converted on first use; at density 2.0, 96 dp
     * gives 192 px.
     */
    private val minContentWidthPx: Int by lazy { dpToPx(96f) }
    private val minContentHeightPx: Int by lazy { dpToPx(42f) }

    /**
     * Computed once on first use and then fixed for the adapter's life.
     */
    private val maxBubbleWidthPx: Int by lazy { computeMaxBubbleWidth() }

    private val spareDiffer = AsyncListDiffer(this, MessageDiffCallback())

    /**
     * The list most recently submitted, which can run ahead of messageDiffer.currentList while a
     * diff is pending. Append and prepend build on it, so back-to-back calls do not drop each
     * other's items.
     */
    private var latestSubmitted: List<BaseChatRoomMessage> = emptyList()

    /**
     * Copies the caller's list so later changes to it cannot alter what the differ is comparing;
     * submitting an empty list removes all rows.
     */
    fun submitMessages(newMessages: List<BaseChatRoomMessage>) {
        latestSubmitted = ArrayList(newMessages)
        messageDiffer.submitList(latestSubmitted)
    }

    /**
     * AsyncListDiffer runs the callback after the new list is committed to currentList, which the
     * append methods rely on before scrolling.
     */
    fun submitMessagesWithCallback(newMessages: List<BaseChatRoomMessage>, callback: Runnable?) {
        latestSubmitted = ArrayList(newMessages)
        messageDiffer.submitList(latestSubmitted, callback)
    }

    /**
     * A null message is ignored. The scroll is posted once the diff has committed, so it reaches
     * the new last item.
     */
    fun appendMessage(message: BaseChatRoomMessage?, recyclerView: RecyclerView?) {
        message ?: return
        // For a list of 40 messages the copy holds 41, and once the diff commits lastPosition
        // below becomes 40.
        val newList = ArrayList(latestSubmitted)
        newList.add(message)
        submitMessagesWithCallback(newList, Runnable {
            // The scroll is posted so it runs after RecyclerView has handled the insert
            // notifications; lastPosition is read at that moment, and if currentList is empty
            // nothing scrolls.
            recyclerView?.post {
                val lastPosition = messageDiffer.currentList.size - 1
                if (lastPosition >= 0) {
                    recyclerView.scrollToPosition(lastPosition)
                }
            }
        })
    }

    /**
     * Batch form of appendMessage; null or empty input returns before any diff, so nothing is
     * submitted and nothing scrolls.
     */
    fun appendMessages(messages: List<BaseChatRoomMessage>?, recyclerView: RecyclerView?) {
        messages ?: return
        if (messages.isEmpty()) return
        val newList = ArrayList(latestSubmitted)
        newList.addAll(messages)
        submitMessagesWithCallback(newList, Runnable {
            recyclerView?.post {
                val lastPosition = messageDiffer.currentList.size - 1
                if (lastPosition >= 0) {
                    recyclerView.scrollToPosition(lastPosition)
                }
            }
        })
    }

    /**
     * Returns null for a position outside the committed list instead of throwing; positions always
     * refer to currentList, not latestSubmitted.
     */
    fun getMessageAt(position: Int): BaseChatRoomMessage? {
        return messageDiffer.currentList.getOrNull(position)
    }

    /**
     * Inserts at index 0 and, unlike the append methods, requests no scroll.
     */
    fun prependMessage(message: BaseChatRoomMessage?) {
        message ?: return
        val newList = ArrayList(latestSubmitted)
        newList.add(0, message)
        submitMessages(newList)
    }

    /**
     * Keeps the batch's own order: prepending [a, b] to [c] gives [a, b, c].
     */
    fun prependMessages(messages: List<BaseChatRoomMessage>?) {
        messages ?: return
        if (messages.isEmpty()) return
        val newList = ArrayList(latestSubmitted)
        newList.addAll(0, messages)
        submitMessages(newList)
    }

    /**
     * Counts the committed list, so it agrees with the positions that onBindViewHolder indexes.
     */
    override fun getItemCount(): Int = messageDiffer.currentList.size

    /**
     * The message's messageType doubles as the view type; a position outside the list falls back
     * to 0, the system row.
     */
    override fun getItemViewType(position: Int): Int {
        return messageDiffer.currentList.getOrNull(position)?.messageType ?: 0
    }

    override fun getLayoutRes(): Int {
        return 0
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        return AdapterItemChatroomMessageZimBinding.inflate(inflater, parent, false)
    }

    /**
     * Indexes currentList directly, so unlike getMessageAt a bad position throws here.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<ViewBinding>, position: Int) {
        val message = messageDiffer.currentList[position]
        onBindItem(holder, message, position)
    }

    /**
     * Resets user caches, in-flight fetch markers and any pending flush, but leaves the message
     * list unchanged; submitting an empty list is what clears rows.
     */
    fun clearAll() {
        roomUserCache.clear()
        pendingUserIds.clear()
        chatBubbleByUid.clear()
        pendingRoomUserIds.clear()
        updatePending = false
        mainHandler.removeCallbacks(flushRunnable)
    }

    fun isHideAvatarFrame(): Boolean = hideAvatarFrame

    /**
     * A non-empty payload list takes the partial path. RecyclerView may merge several payloads for
     * one row, so onBindPayload tests them with contains rather than by position.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder<ViewBinding>,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        val message = messageDiffer.currentList[position]
        if (payloads.isNotEmpty()) {
            onBindPayload(holder, message, position, payloads)
            return
        }
        onBindItem(holder, message, position)
    }

    /**
     * viewType must be one of the codes 0 to 18 that onBindItem also switches on; any other value
     * throws, so a new message type needs a case in both places.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewBinding> {
        val inflater = LayoutInflater.from(parent.context)

        val binding: ViewBinding = when (viewType) {
            0 -> AdapterItemChatroomMessageSystemBinding.inflate(inflater, parent, false)
            1 -> AdapterItemChatroomMessageTipsBinding.inflate(inflater, parent, false)
            2 -> AdapterItemChatroomMessageNoticeBinding.inflate(inflater, parent, false)
            3 -> AdapterItemChatroomMessageEnterBinding.inflate(inflater, parent, false)
            4 -> AdapterItemChatroomMessageZimBinding.inflate(inflater, parent, false)
            5 -> AdapterItemChatroomMessageGiftBinding.inflate(inflater, parent, false)
            6 -> AdapterItemChatroomMessageClearBinding.inflate(inflater, parent, false)
            7 -> AdapterItemChatroomMessageKickUserBinding.inflate(inflater, parent, false)
            8 -> AdapterItemChatroomMessageEmojiBinding.inflate(inflater, parent, false)
            9 -> AdapterItemChatroomMessageScoreStartBinding.inflate(inflater, parent, false)
            10 -> AdapterItemChatroomMessageNewuserWelcomeBinding.inflate(inflater, parent, false)
            11 -> AdapterItemChatroomMessageFollowRoomOwnerBinding.inflate(inflater, parent, false)
            12 -> AdapterItemChatroomMessageFollowBinding.inflate(inflater, parent, false)
            13 -> AdapterItemChatroomMessageScoreStartStopBinding.inflate(inflater, parent, false)
            14 -> AdapterItemChatroomMessageComboGiftBinding.inflate(inflater, parent, false)
            15 -> AdapterItemChatroomMessageComboLuckGiftBinding.inflate(inflater, parent, false)
            16 -> AdapterItemChatroomMessageGuideSendGiftBinding.inflate(inflater, parent, false)
            17 -> AdapterItemChatroomMessageRoomLockStateBinding.inflate(inflater, parent, false)
            18 -> AdapterItemChatroomMessageComboLuckJackpotBinding.inflate(inflater, parent, false)
            else -> {
                throw IllegalArgumentException("Unknown view type: $viewType")
            }
        }
        return BaseViewHolder(binding.root, binding)
    }

    /**
     * Each case casts to a concrete message class, so a message whose messageType does not match
     * its class throws ClassCastException. An unknown type is left unbound and keeps whatever the
     * recycled view showed.
     */
    override fun onBindItem(holder: BaseViewHolder<ViewBinding>, item: BaseChatRoomMessage, position: Int) {
        when (item.messageType) {
            0 -> bindSystemWelcomeMessage(holder, item as ChatRoomSystemWelcomeMessage)
            1 -> bindTipMessage(holder, item as ChatRoomTipMessage)
            2 -> bindNoticeMessage(holder, item as ChatRoomNoticeMessage)
            3 -> bindEnterMessage(holder, item as ChatRoomEnterMessage)
            4 -> bindZimMessage(holder, item as ChatRoomNimMessage)
            5 -> bindGiftMessage(holder, item as ChatRoomGiftMessage)
            6 -> bindClearMessage(holder, item as ChatRoomClearMessage)
            7 -> bindKickUserMessage(holder, item as ChatRoomKickUserMessage)
            8 -> bindEmojiMessage(holder, item as ChatRoomEmojiMessage)
            9 -> bindMicScoreStartMessage(holder, item as ChatRoomMicScoreStartMessage)
            10 -> bindWelcomeNewUserMessage(holder, item as ChatRoomWelcomeNewUserMessage)
            11 -> bindFollowRoomOwnerMessage(holder, item as ChatRoomFollowRoomOwnerMessage)
            12 -> bindFollowMessage(holder, item as ChatRoomFollowMessage)
            13 -> bindMicScoreStartEndMessage(holder, item as ChatRoomMicScoreStartEndGroupMessage)
            14 -> bindComboGiftMessage(holder, item as ChatRoomGiftComboMessage)
            15 -> bindComboLuckGiftMessage(holder, item as ChatRoomGiftComboLuckMessage)
            16 -> bindGuideSendGiftMessage(holder, item as ChatRoomGuideSendGiftMessage)
            17 -> bindRoomLockStateMessage(holder, item as ChatRoomLockStateMessage)
            18 -> bindComboLuckJackpotMessage(holder, item as ChatRoomGiftComboLuckJackpotMessage)
            else -> { }
        }
    }

    /**
     * Tries the cheapest redraw first. A user-update payload rebinds only the sender parts when
     * the row type supports it; failing that, an avatar-frame payload redraws only the avatar.
     * Anything else falls back to a full bind.
     */
    override fun onBindPayload(
        holder: BaseViewHolder<ViewBinding>,
        item: BaseChatRoomMessage,
        position: Int,
        payloads: List<Any>,
    ) {
        val message = item
        val containsUserUpdate = payloads.contains(userUpdatePayload)
        // tryBindUserUpdate returns false for row types with no partial path, such as luck combo
        // or owner-follow rows, and those fall through to the checks below.
        val bound = if (containsUserUpdate) tryBindUserUpdate(holder, message) else false
        if (bound) return
        if (hasAvatarFrameRefreshPayload(payloads)) {
            bindAvatarFrameOnly(holder, message)
            return
        }
        onBindItem(holder, message, position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Removes the pending flush and the queued uids so no notifyItemChanged is issued while
     * detached. roomUserCache is kept for a later attach.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        if (this.recyclerView === recyclerView) {
            this.recyclerView = null
        }
        pendingRoomUserIds.clear()
        updatePending = false
        mainHandler.removeCallbacks(flushRunnable)
    }

    /**
     * Clears image loads and the URL tags that the bind methods compare against. Without this, a
     * recycled view whose tag still matched a URL would skip a load and could show a stale or
     * cleared image.
     */
    override fun onViewRecycled(holder: BaseViewHolder<ViewBinding>) {
        super.onViewRecycled(holder)

        val binding = holder.binding
        when (binding) {
            is AdapterItemChatroomMessageZimBinding -> {
                binding.userDecorations.clearViews()
            }
            is AdapterItemChatroomMessageEmojiBinding -> {
                // Any exception from the Glide clear or the widget calls is swallowed; the
                // decorations are still cleared after the block.
                try {
                    Glide.with(binding.emoji.context.applicationContext).clear(binding.emoji)
                    binding.emoji.setImageDrawable(null)
                    binding.emoji.setTag(R.id.chat_lottie_url, null)
                    binding.propEmojiResult.hide()
                } catch (_: Exception) {}
                binding.userDecorations.clearViews()
            }
            is AdapterItemChatroomMessageGiftBinding -> {
                try {
                    Glide.with(binding.giftIcon.context.applicationContext).clear(binding.giftIcon)
                    Glide.with(binding.luckGiftIcon.context.applicationContext).clear(binding.luckGiftIcon)
                    binding.giftIcon.setTag(R.id.chat_gift_icon_url, null)
                    binding.luckGiftIcon.setTag(R.id.chat_luck_gift_icon_url, null)
                } catch (_: Exception) {}
                binding.userDecorations.clearViews()
            }
            is AdapterItemChatroomMessageComboGiftBinding -> {
                binding.userDecorations.clearViews()
                binding.ivGiftIcon.setTag(R.id.chat_gift_icon_url, null)
            }
            is AdapterItemChatroomMessageComboLuckJackpotBinding -> {
                clearJackpotIcon(binding)
            }
        }
    }

    /**
     * Off the main thread it re-posts itself, so pendingRoomUserIds and updatePending are touched
     * only on the main thread. On it, the uids are added and flushRunnable is posted only if none
     * is pending: calls with {1, 2} then {2, 3} before the flush give one refresh of {1, 2, 3}.
     */
    private fun scheduleUserRefresh(userIds: Set<Long>) {
        if (userIds.isEmpty()) return
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { scheduleUserRefresh(userIds) }
            return
        }
        pendingRoomUserIds.addAll(userIds)
        if (!updatePending) {
            updatePending = true
            mainHandler.post(flushRunnable)
        }
    }

    /**
     * Shows the win panel only when total_reward reads as a positive int. Otherwise it hides the
     * panel and resets the room name, icon and multiplier so a recycled row shows nothing from an
     * earlier message. Both click targets pass the gift id captured at bind time, which may be
     * null.
     */
    private fun bindComboLuckJackpotMessage(holder: BaseViewHolder<ViewBinding>, message: ChatRoomGiftComboLuckJackpotMessage) {
        val binding = holder.binding as AdapterItemChatroomMessageComboLuckJackpotBinding
        val request = message.roomGift?.combo_gift?.room_send_gift_info
        val rewardInfo = request?.reward_info
        val giftInfo = request?.gift_info

        val giftId = giftInfo?.gid
        binding.btnPlay.setDebouncedClickListener {
            luckClickListener?.roomLuckGiftClick(giftId)
        }
        binding.layoutLuckGiftContent.setDebouncedClickListener {
            luckClickListener?.roomLuckGiftClick(giftId)
        }

        val totalReward = rewardInfo?.total_reward
        // A null reward_info or a null or empty total_reward gives 0 without parsing; any other
        // string is parsed with 0 as the default, and 0 or less hides the panel.
        val winValue = if (rewardInfo == null || totalReward.isNullOrEmpty()) 0 else StringUtils.parseIntOrDefault(totalReward, 0)
        if (winValue > 0) {
            binding.layoutLuckGiftContent.visibility = View.VISIBLE
            binding.tvLuckSenderNick.text = request?.sender?.user_info?.user_base_info?.nickname ?: ""
            // The shown amount is formatAmount applied to the raw total_reward string, not to
            // winValue.
            binding.tvLuckWinValue.text = formatAmount(binding.tvLuckWinValue.context, request?.reward_info?.total_reward ?: "")

            // Runs after the text is set because setupLuckWinText sizes whatever text the view
            // holds and returns early when it is blank.
            setupLuckWinText(binding)

            binding.tvLuckInRoom.text = request?.reward_info?.room_name ?: ""

            bindComboLuckIcon(binding, giftInfo?.icon)
            bindRewardMultiplier(binding, request?.reward_info?.reward_multiplier)
        } else {
            binding.layoutLuckGiftContent.visibility = View.GONE

            binding.tvLuckInRoom.text = ""
            clearJackpotIcon(binding)
            hideLuckText(binding)
        }
    }

    /**
     * Lighter form of the jackpot row: it shows the sender's nickname and winValue as a plain
     * integer, and binds no icon, room name or multiplier.
     */
    private fun bindComboLuckGiftMessage(holder: BaseViewHolder<ViewBinding>, message: ChatRoomGiftComboLuckMessage) {
        val rootView = holder.binding as AdapterItemChatroomMessageComboLuckGiftBinding
        val request = message.roomGift
        val giftInfo = request?.combo_gift?.room_send_gift_info?.gift_info

        // 设置可点击
        val giftId = giftInfo?.gid
        rootView.btnPlay.setDebouncedClickListener {
            luckClickListener?.roomLuckGiftClick(giftId)
        }
        rootView.layoutLuckGiftContent.setDebouncedClickListener {
            luckClickListener?.roomLuckGiftClick(giftId)
        }

        // A null reward_info or a null or empty total_reward yields 0, which hides the panel
        // below.
        val winValue = request?.combo_gift?.room_send_gift_info?.reward_info?.let {
            if (it.total_reward.isNullOrEmpty()) 0 else StringUtils.parseIntOrDefault(it.total_reward, 0)
        } ?: 0

        if (winValue > 0) {
            rootView.layoutLuckGiftContent.visibility = View.VISIBLE
            rootView.tvLuckSenderNick.text = request?.combo_gift?.room_send_gift_info?.sender?.user_info?.user_base_info?.nickname ?: ""
            rootView.tvLuckWinValue.text = winValue.toString()
        } else {
            rootView.layoutLuckGiftContent.visibility = View.GONE
        }
    }

    /**
     * The listener goes to the message before the text is set. LinkMovementMethod is what lets
     * clickable spans in displayContent receive taps.
     */
    private fun bindEnterMessage(holder: BaseViewHolder<ViewBinding>, message: ChatRoomEnterMessage) {
        val binding = holder.binding as AdapterItemChatroomMessageEnterBinding
        message.addOnItemEnterUserNameListener(this.enterUserClickListener)
        binding.tvUserName.setText(message.displayContent)
        binding.tvUserName.movementMethod = LinkMovementMethod.getInstance()
        if (message.isNewUser) {
            binding.newUserIcon.visibility = View.VISIBLE
        } else {
            binding.newUserIcon.visibility = View.GONE
        }
    }

    /**
     * Sets up bubble sizing, text and long-press copy, then the sender. If a profile resolves, it
     * binds the full sender and returns; otherwise it binds an empty sender and, when a uid is
     * known and no fetch for it is in flight, asks RoomOnlineUserManager. The fetched profile goes
     * through refreshUsers, which caches it and rebinds matching rows through the user-update
     * payload.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindZimMessage(holder: BaseViewHolder<ViewBinding>, message: ChatRoomNimMessage) {
        val messageContent = message.displayContent
        val binding = holder.binding as AdapterItemChatroomMessageZimBinding
        configureZimBubble(binding)
        message.addOnItemAtUserListener(atUserListener)
        binding.tvMsgContent.text = messageContent
        // Consume the release that follows a long press.
        binding.tvMsgContent.setOnTouchListener { view, event ->
            when (event.action) {
                // DOWN resets the flag and returns false so normal handling, including the
                // long-press timer and link taps, still starts.
                MotionEvent.ACTION_DOWN -> {
                    view.setTag(R.id.chat_long_click_consumed, false)
                    false
                }
                // Returning true skips TextView's own handling of this release, so
                // LinkMovementMethod cannot fire a span under the finger right after a copy; the
                // flag is reset so the next tap works normally.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (view.getTag(R.id.chat_long_click_consumed) as? Boolean == true) {
                        view.setTag(R.id.chat_long_click_consumed, false)
                        true
                    } else {
                        false
                    }
                }
                else -> false
            }
        }
        // Sets the flag before copying so the touch listener swallows the matching release. It
        // returns true to mark the long press handled even when the text is empty and nothing is
        // copied.
        binding.tvMsgContent.setOnLongClickListener { view ->
            view.setTag(R.id.chat_long_click_consumed, true)
            if (!TextUtils.isEmpty(messageContent)) {
                ClipboardUtils.copyText(holder.itemView.context, messageContent.toString())

                // 显示复制成功的 Toast
                ToastUtils.show(R.string.copied)
            }
            true
        }
        binding.tvMsgContent.movementMethod = LinkMovementMethod.getInstance()
        // Uid and profile are resolved separately: the profile can be null while a uid is still
        // known from senderId, userId or the attached roomUser.
        val resolvedUid = resolveZimUid(message)
        val resolvedUser = resolveZimRoomUser(message)
        if (resolvedUser != null) {
            bindChatBubble(
                message.zimMessage.isSelf, resolvedUser,
                binding.avatar,
                binding.userDecorations,
                binding.layoutContent,
                binding.chatBubble,
                userInfoClickListener,
                binding.tvMsgContent.text?.toString(),
                fallbackUid = (resolvedUid ?: (resolvedUser.user_info?.user_base_info?.uid))
            )
            onZimBound(message, binding, resolvedUid, resolvedUser, "cacheHit")
            return
        }
        // Without any uid there is nothing to fetch, so the row is reset and no request is made.
        bindChatBubble(
            message.zimMessage.isSelf, null,
            binding.avatar,
            binding.userDecorations,
            binding.layoutContent,
            binding.chatBubble,
            userInfoClickListener,
            binding.tvMsgContent.text?.toString(),
            fallbackUid = resolvedUid
        )
        if (resolvedUid == null) return
        // HashSet.add returns false when a fetch for this uid is already in flight, so many rows
        // from one sender share one request.
        if (pendingUserIds.add(resolvedUid)) {
            RoomOnlineUserManager.obtain().fetchUserInfo(resolvedUid, object : RoomOnlineUserManager.UserInfoCallback {
                override fun onLoading() {}

                override fun onUserInfo(user: ResponseRoomUser?, isOnline: Boolean) {
                    pendingUserIds.remove(resolvedUid)
                    // refreshUsers drops a null user, so a missing profile only clears the
                    // in-flight marker.
                    refreshUsers(user)
                }

                override fun onError(err: String?) {
                    pendingUserIds.remove(resolvedUid)
                }
            })
        }
    }

    /**
     * Applied on every bind so the text wraps across lines and stops at maxBubbleWidthPx instead
     * of scrolling sideways, and the bubble keeps its minimum size.
     */
    private fun configureZimBubble(binding: AdapterItemChatroomMessageZimBinding) {
        binding.tvMsgContent.setSingleLine(false)
        binding.tvMsgContent.maxLines = Integer.MAX_VALUE
        binding.tvMsgContent.setHorizontallyScrolling(false)
        binding.tvMsgContent.maxWidth = getMaxBubbleWidth()
        binding.layoutContent.minimumWidth = getMinContentWidth()
        binding.layoutContent.minimumHeight = getMinContentHeight()
    }

    // No-op hook invoked after a text message row has been bound.
    private fun onZimBound(
        message: ChatRoomNimMessage,
        binding: AdapterItemChatroomMessageZimBinding,
        resolvedUid: Long?,
        resolvedUser: ResponseRoomUser?,
        source: String,
    ) {
    }

    private fun getMaxBubbleWidth(): Int {
        return maxBubbleWidthPx
    }

    private fun getMinContentWidth(): Int {
        return minContentWidthPx
    }

    private fun getMinContentHeight(): Int {
        return minContentHeightPx
    }

    /**
     * Takes 64% of the screen width, clamped to 180–260 dp, using system resources when context is
     * null. At 1080 px and density 2.0: raw 691, bounds 360 and 520, result 520 px.
     */
    private fun computeMaxBubbleWidth(): Int {
        val screenWidth = (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels
        val raw = (screenWidth * 0.64f).toInt()
        val minWidth = dpToPx(180f)
        val maxWidth = dpToPx(260f)
        return min(max(raw, minWidth), maxWidth)
    }

    /**
     * The clear listener goes to the message at bind time; LinkMovementMethod makes the spans in
     * its text tappable.
     */
    private fun bindClearMessage(holder: BaseViewHolder<ViewBinding>, message: ChatRoomClearMessage) {
        val binding = holder.binding as AdapterItemChatroomMessageClearBinding
        message.addOnItemEnterUserNameListener(clearUserClickListener)
        binding.tvMsgContent.setText(message.displayContent)
        binding.tvMsgContent.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The follow icon and the text both report the owner's uid, read from the message at tap time,
     * or 0 when unknown. With no base info only the avatar tag is cleared and no avatar click is
     * set.
     */
    private fun bindFollowRoomOwnerMessage(holder: BaseViewHolder<ViewBinding>, message: ChatRoomFollowRoomOwnerMessage) {
        val binding = holder.binding as AdapterItemChatroomMessageFollowRoomOwnerBinding
        // 设置点击事件
        binding.ivFollow.setDebouncedClickListener {
            roomOwnerAvatarClickListener?.roomOwnerFollowClick(message.roomOwnerUserInfo?.user_info?.user_base_info?.uid ?: 0L)
        }
        binding.tvMsgContent.setDebouncedClickListener {
            roomOwnerAvatarClickListener?.roomOwnerFollowClick(message.roomOwnerUserInfo?.user_info?.user_base_info?.uid ?: 0L)
        }
        val roomOwnerUserInfo = message.roomOwnerUserInfo
        val userBaseInfo = roomOwnerUserInfo?.user_info?.user_base_info
        if (userBaseInfo == null) {
            binding.avatar.tag = null
            return
        }
        val uid = userBaseInfo.uid
        val avatarUrl = userBaseInfo.avatar ?: ""
        // The avatar tag holds the last bound URL, so the image is reloaded only when the URL
        // changes; a null avatar compares as an empty string.
        if (avatarUrl != binding.avatar.tag as? String) {
            binding.avatar.bindAvatar(message.roomOwnerUserInfo!!.user_info)
            binding.avatar.tag = avatarUrl
        }
        binding.avatar.setDebouncedClickListener {
            roomOwnerAvatarClickListener?.roomOwnerAvatarClick(uid)
        }
    }

    /**
     * The follow listener goes to the message at bind time; LinkMovementMethod makes the spans in
     * its text tappable.
     */
    private fun bindFollowMessage(holder: BaseViewHolder<ViewBinding>, message: ChatRoomFollowMessage) {
        val binding = holder.binding as AdapterItemChatroomMessageFollowBinding
        message.addOnItemFollowUserClickListener(followUserClickListener)
        binding.tvMsgContent.text = message.displayContent
        binding.tvMsgContent.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The whole row is the tap target, and the callback carries no data from the message.
     */
    private fun bindGuideSendGiftMessage(holder: BaseViewHolder<ViewBinding>, message: ChatRoomGuideSendGiftMessage) {
        val binding = holder.binding as AdapterItemChatroomMessageGuideSendGiftBinding
        binding.itemRoot.setDebouncedClickListener {
            guideSendGiftClickListener?.roomGuideSendGiftClick()
        }
        binding.msgContent.setText(message.displayContent)
    }

    /**
     * The kick listener goes to the message at bind time; LinkMovementMethod makes the spans in
     * its text tappable.
     */
    private fun bindKickUserMessage(holder: BaseViewHolder<ViewBinding>, message: ChatRoomKickUserMessage) {
        val binding = holder.binding as AdapterItemChatroomMessageKickUserBinding
        message.addOnItemClickUserListener(kickUserClickListener)
        binding.msgContent.text = message.displayContent
        binding.msgContent.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * With a resolvable sender it binds decorations, text, count and icon. The count is num times
     * combo_total, where combo_total defaults to 1: num 2 with combo_total 5 passes "10" to
     * room_gift_count_multiplier. With no send info or no resolvable sender, only the decorations
     * are reset.
     */
    private fun bindComboGiftMessage(holder: BaseViewHolder<ViewBinding>, message: ChatRoomGiftComboMessage) {
        val binding = holder.binding as AdapterItemChatroomMessageComboGiftBinding
        binding.tvMsgContent.text = message.displayContent
        message.roomGift?.combo_gift?.room_send_gift_info?.sender?.userIsMySelf()
        val sendGiftInfo = message.roomGift?.combo_gift?.room_send_gift_info
        if (sendGiftInfo != null) {
            val resolvedSender = resolveRoomUser(sendGiftInfo.sender)
            if (resolvedSender != null) {
                bindUserDecorations(
                    resolvedSender,
                    binding.avatar,
                    binding.userDecorations,
                    userInfoClickListener
                )
                val sendNum = sendGiftInfo.num
                val giftNum = sendGiftInfo.combo_info?.combo_total ?: 1
                val giftInfo = sendGiftInfo.gift_info
                binding.tvMsgContent.text = message.displayContent
                binding.tvGiftNumber.text = ResourceHelper.getFormattedString(R.string.room_gift_count_multiplier, (sendNum * giftNum).toString())
                val giftIconUrl = giftInfo?.icon ?: ""
                // The icon tag avoids reloading the same URL on rebinds. An empty URL resets to
                // the placeholder only when an earlier URL was recorded.
                val currentIconUrl = binding.ivGiftIcon.getTag(R.id.chat_gift_icon_url) as? String

                if (giftIconUrl.isNotEmpty() && giftIconUrl != currentIconUrl) {
                    ImageHelper.loadWithPlaceholder(
                        binding.ivGiftIcon,
                        giftIconUrl,
                        R.drawable.ic_default_logo_oval,
                        true
                    )
                    binding.ivGiftIcon.setTag(R.id.chat_gift_icon_url, giftIconUrl)
                } else if (giftIconUrl.isEmpty() && currentIconUrl != null) {
                    binding.ivGiftIcon.setImageResource(R.drawable.ic_default_logo_oval)
                    binding.ivGiftIcon.setTag(R.id.chat_gift_icon_url, null)
                }
                return
            }
        }
        bindUserDecorations(
            null,
            binding.avatar,
            binding.userDecorations,
            userInfoClickListener
        )
    }

    /**
     * With a resolvable sender it binds decorations, count, icon and a test-play tap; otherwise it
     * resets those to empty. In both cases it then shows or hides the luck-win panel from
     * reward_info. A message with no send info only resets the decorations and hides the panel.
     */
    private fun bindGiftMessage(holder: BaseViewHolder<ViewBinding>, message: ChatRoomGiftMessage) {
        val binding = holder.binding as AdapterItemChatroomMessageGiftBinding
        binding.msgContent.text = message.displayContent
        message.roomGift?.send_gift?.room_send_gift_info?.sender?.userIsMySelf()
        val sendGiftInfo = message.roomGift?.send_gift?.room_send_gift_info
        if (sendGiftInfo != null) {
            val sender = sendGiftInfo.sender
            val resolvedSender = resolveRoomUser(sender)
            if (resolvedSender != null) {
                bindUserDecorations(
                    resolvedSender,
                    binding.avatar,
                    binding.userDecorations,
                    userInfoClickListener
                )
                val giftNum = sendGiftInfo.num
                val giftInfo = sendGiftInfo.gift_info
                binding.msgContent.text = message.displayContent
                binding.giftNumber.text = ResourceHelper.getFormattedString(R.string.room_gift_count_multiplier, giftNum.toString())
                val giftIconUrl = giftInfo?.icon ?: ""
                val currentIconUrl = binding.giftIcon.getTag(R.id.chat_gift_icon_url) as? String

                if (giftIconUrl.isNotEmpty() && giftIconUrl != currentIconUrl) {
                    ImageHelper.loadWithPlaceholder(
                        binding.giftIcon,
                        giftIconUrl,
                        R.drawable.ic_default_logo_oval,
                        true
                    )

                    binding.giftIcon.setTag(R.id.chat_gift_icon_url, giftIconUrl)
                } else if (giftIconUrl.isEmpty() && currentIconUrl != null) {
                    binding.giftIcon.setImageResource(R.drawable.ic_default_logo_oval)
                    binding.giftIcon.setTag(R.id.chat_gift_icon_url, null)
                }

                // gift_info.type 1 goes to onTestLuckGiftPlay, and any other type, including null,
                // goes to onTestGiftPlay; the type is read at tap time.
                binding.giftIcon.setDebouncedClickListener {
                    if (message.roomGift?.send_gift?.room_send_gift_info?.gift_info?.type == 1) {
                        testGiftClickListener?.onTestLuckGiftPlay(message.roomGift)
                    } else {
                        testGiftClickListener?.onTestGiftPlay(message.roomGift)
                    }
                }
            } else {
                bindUserDecorations(null, binding.avatar, binding.userDecorations, userInfoClickListener)
                binding.giftNumber.text = ""
                binding.giftIcon.setImageResource(R.drawable.ic_default_logo_oval)
                binding.giftIcon.setTag(R.id.chat_gift_icon_url, null)
            }
            val rewardInfo = sendGiftInfo.reward_info
            val totalReward = rewardInfo?.total_reward
            // A null reward_info or a null or empty total_reward gives 0; any other string is
            // parsed with 0 as the default, and only a positive value shows the panel.
            val winValue = if (rewardInfo == null || totalReward.isNullOrEmpty()) 0 else StringUtils.parseIntOrDefault(totalReward, 0)
            if (winValue > 0) {
                binding.luckGiftContent.visibility = View.VISIBLE
                // The nickname comes from the sender on the message, not from the resolved
                // profile.
                binding.luckSenderNick.text = sender?.user_info?.user_base_info?.nickname ?: ""

                val luckGiftIconUrl = sendGiftInfo.gift_info?.icon ?: ""
                val currentLuckIconUrl = binding.luckGiftIcon.getTag(R.id.chat_luck_gift_icon_url) as? String

                // Loads only when the URL is non-empty and differs from the tag; an empty URL
                // changes nothing here.
                if (luckGiftIconUrl.isNotEmpty() && luckGiftIconUrl != currentLuckIconUrl) {
                    ImageHelper.loadWithPlaceholder(
                        binding.luckGiftIcon,
                        luckGiftIconUrl,
                        R.drawable.ic_default_logo_oval,
                        true
                    )
                    binding.luckGiftIcon.setTag(R.id.chat_luck_gift_icon_url, luckGiftIconUrl)
                }

                binding.luckWinValue.text = winValue.toString()
            } else {
                binding.luckGiftContent.visibility = View.GONE
                // Clearing the tag makes the next positive win reload the icon even if the URL is
                // unchanged.
                binding.luckGiftIcon.setTag(R.id.chat_luck_gift_icon_url, null)
            }
            return
        }
        bindUserDecorations(
            null,
            binding.avatar,
            binding.userDecorations,
            userInfoClickListener
        )
        binding.luckGiftContent.visibility = View.GONE
    }

    /**
     * Prop emojis are drawn by propEmojiResult, which animates only while animationPlayed is false
     * and calls back when done. The flag lives on the message, so a row scrolled back into view
     * shows the result without replaying it. Other emojis load icon into the emoji view, skipping
     * the load when the tag already holds that URL.
     */
    private fun bindEmojiMessage(holder: BaseViewHolder<ViewBinding>, message: ChatRoomEmojiMessage) {
        val binding = holder.binding as AdapterItemChatroomMessageEmojiBinding

        val resolvedSender = resolveRoomUser(message.nimMessage.user)
        if (resolvedSender != null) {
            bindUserDecorations(
                resolvedSender,
                binding.avatar,
                binding.userDecorations,
                userInfoClickListener
            )
        } else {
            bindUserDecorations(null, binding.avatar, binding.userDecorations, userInfoClickListener)
        }

        if (message.isPropEmoji()) {
            // The image, load and tag are cleared so an earlier plain emoji is not left behind,
            // and a later plain emoji in this view reloads.
            try { Glide.with(binding.emoji.context.applicationContext).clear(binding.emoji) } catch (_: Exception) {}
            binding.emoji.setImageDrawable(null)
            binding.emoji.setTag(R.id.chat_lottie_url, null)
            binding.emoji.visibility = View.GONE
            binding.propEmojiResult.visibility = View.VISIBLE

            binding.propEmojiResult.show(message, !message.animationPlayed) {
                markAnimationPlayed(message)
            }
            return
        }

        binding.propEmojiResult.hide()
        binding.emoji.visibility = View.VISIBLE
        val iconUrl = message.nimMessage.icon
        if (iconUrl != binding.emoji.getTag(R.id.chat_lottie_url) as? String) {
            binding.emoji.loadImageWithOptions(iconUrl)
            binding.emoji.setTag(R.id.chat_lottie_url, iconUrl)
        }
    }

    private fun markAnimationPlayed(message: ChatRoomEmojiMessage) {
        message.animationPlayed = true
    }

    private fun bindMicScoreStartMessage(holder: BaseViewHolder<ViewBinding>, message: ChatRoomMicScoreStartMessage) {
        val binding = holder.binding as AdapterItemChatroomMessageScoreStartBinding
        binding.msgContent.text = message.displayContent
    }

    private fun bindWelcomeNewUserMessage(holder: BaseViewHolder<ViewBinding>, message: ChatRoomWelcomeNewUserMessage) {
        val binding = holder.binding as AdapterItemChatroomMessageNewuserWelcomeBinding
        message.addOnItemNewUserWelcomeNameClickListener(welcomeUserClickListener)
        binding.msgContent.text = message.displayContent
        binding.msgContent.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun bindMicScoreStartEndMessage(holder: BaseViewHolder<ViewBinding>, message: ChatRoomMicScoreStartEndGroupMessage) {
        val binding = holder.binding as AdapterItemChatroomMessageScoreStartStopBinding
        binding.msgContent.text = message.displayContent
    }

    private fun bindSystemWelcomeMessage(holder: BaseViewHolder<ViewBinding>, message: ChatRoomSystemWelcomeMessage) {
        val binding = holder.binding as AdapterItemChatroomMessageSystemBinding
        binding.msgContent.text = message.displayContent
    }

    private fun bindTipMessage(holder: BaseViewHolder<ViewBinding>, message: ChatRoomTipMessage) {
        val binding = holder.binding as AdapterItemChatroomMessageTipsBinding
        binding.tvMsgContent.text = message.displayContent
    }

    private fun bindNoticeMessage(holder: BaseViewHolder<ViewBinding>, message: ChatRoomNoticeMessage) {
        val binding = holder.binding as AdapterItemChatroomMessageNoticeBinding
        binding.msgContent.text = message.displayContent
    }

    /**
     * Binds the sender decorations, then the bubble. No profile or no bubble URL gives the default
     * member background. A URL that is already bound keeps its image and reloads only if the view
     * has no background. A new URL resets the view, records it for the uid and loads it. The
     * default background stays on contentLayout until the nine-patch load calls back and sets it
     * to 0.
     */
    private fun bindChatBubble(
        isSelf: Boolean,
        resolvedUser: ResponseRoomUser?,
        avatarView: AvatarWidget,
        decorationLayout: UserDecorationLayout,
        contentLayout: ConstraintLayout,
        chatBubbleView: ImageView,
        listener: OnUserInfoClickListener?,
        nickname: String? = null,
        fallbackUid: Long? = null
    ) {
        bindUserDecorations(
            resolvedUser, avatarView, decorationLayout, listener,
            nickname = nickname, uidOverride = fallbackUid
        )

        val userInfo = resolvedUser?.user_info
        if (userInfo == null) {
            resetBubbleView(chatBubbleView, cancelJob = true)
            contentLayout.setBackgroundResource(R.drawable.bg_chat_text_area_member)
            return
        }

        val bubbleUrl = userInfo.chat_bubble?.image.orEmpty()
        val bubbleTag = chatBubbleView.getTag(R.id.chat_bubble_url) as? String
        // -1 stands for an unknown uid; chatBubbleByUid is only touched for positive uids.
        val uid = userInfo.user_base_info?.uid ?: -1L
        // An empty URL never counts as already bound, even when the tag is also empty.
        val sameUrl = bubbleUrl.isNotEmpty() && bubbleUrl == bubbleTag
        if (bubbleUrl.isEmpty()) {
            resetBubbleView(chatBubbleView, cancelJob = true)
            contentLayout.setBackgroundResource(R.drawable.bg_chat_text_area_member)
            if (uid > 0) {
                chatBubbleByUid.remove(uid)
            }
            return
        }
        if (sameUrl) {
            // The tag matches but the view has no image set, so the image is loaded again with the
            // default background shown meanwhile.
            if (chatBubbleView.background == null) {
                contentLayout.setBackgroundResource(R.drawable.bg_chat_text_area_member)
                ImageHelper.loadNinePatchWithCache(
                    chatBubbleView,
                    bubbleUrl,
                    bubbleUrl,
                    true,
                    false
                ) {
                    contentLayout.setBackgroundResource(0)
                }
            } else {
                contentLayout.setBackgroundResource(0)
            }
            return
        }
        resetBubbleView(chatBubbleView, cancelJob = true)
        if (uid > 0) {
            chatBubbleByUid[uid] = bubbleUrl
        }
        contentLayout.setBackgroundResource(R.drawable.bg_chat_text_area_member)
        ImageHelper.loadNinePatchWithCache(
            chatBubbleView,
            bubbleUrl,
            bubbleUrl,
            true,
            false
        ) {
            contentLayout.setBackgroundResource(0)
        }
    }

    /**
     * Cancels any Job stored under chat_bubble_job when asked, clears the URL tag and removes the
     * background, so the next bindChatBubble sees no match and loads afresh.
     */
    private fun resetBubbleView(view: ImageView, cancelJob: Boolean) {
        if (cancelJob) {
            (view.getTag(R.id.chat_bubble_job) as? Job)?.cancel()
            view.setTag(R.id.chat_bubble_job, null)
        }
        view.setTag(R.id.chat_bubble_url, null)
        view.setBackgroundResource(0)
        view.background = null
    }

    private fun bindRoomLockStateMessage(holder: BaseViewHolder<ViewBinding>, message: ChatRoomLockStateMessage) {
        val binding = holder.binding as AdapterItemChatroomMessageRoomLockStateBinding
        binding.userName.text = message.operatorName
        binding.msgContent.text = message.getActionText()
    }

    /**
     * A failing Glide clear is ignored; the placeholder and null tag are set either way, so the
     * next bindComboLuckIcon loads its URL.
     */
    private fun clearJackpotIcon(binding: AdapterItemChatroomMessageComboLuckJackpotBinding) {
        try {
            Glide.with(binding.ivLuckGiftIcon.context.applicationContext).clear(binding.ivLuckGiftIcon)
        } catch (_: Exception) {
        }
        binding.ivLuckGiftIcon.setImageResource(R.drawable.ic_default_logo_oval)
        binding.ivLuckGiftIcon.setTag(R.id.chat_luck_gift_icon_url, null)
    }

    /**
     * 设置自适应文本，确保文本能在可用宽度内显示完整
     */
    private fun setupLuckWinText(binding: AdapterItemChatroomMessageComboLuckJackpotBinding) {
        val tvWinValue = binding.tvLuckWinValue

        // Platform auto-size is turned off so only autoSizeText changes the size, and the size is
        // reset to 16 sp because a recycled view may still carry a smaller one.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(tvWinValue, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
        tvWinValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        val text = tvWinValue.text ?: return
        if (text.isBlank()) return

        // Fitting needs a measured width, which may not exist yet. Both a layout listener and a
        // post try autoSizeText; whichever succeeds first sets this flag and removes the listener,
        // so the other does nothing.
        var didSizeOnceAfterLayout = false
        val layoutChangeListener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                if (didSizeOnceAfterLayout) return
                if (autoSizeText(tvWinValue)) {
                    didSizeOnceAfterLayout = true
                    tvWinValue.removeOnLayoutChangeListener(this)
                }
            }
        }
        tvWinValue.addOnLayoutChangeListener(layoutChangeListener)
        // Forces a layout pass so the listener is called even when nothing else on screen changes.
        tvWinValue.requestLayout()

        tvWinValue.post {
            if (!didSizeOnceAfterLayout && autoSizeText(tvWinValue)) {
                didSizeOnceAfterLayout = true
                tvWinValue.removeOnLayoutChangeListener(layoutChangeListener)
            }
        }
    }

    /**
     * Steps from 16 sp down to 8 sp and keeps the first size at which the text's single-line width
     * fits the padded width; if none fits, 8 sp is set anyway. Returns false only when the text is
     * blank or the view has no width yet. With 200 px available and widths of 230, 215 and 200 px
     * at 16, 15 and 14 sp, it picks 14 sp.
     */
    internal fun autoSizeText(textView: CustomTextView): Boolean {
        val text = textView.text?.toString().orEmpty()
        val availableWidth = textView.width - textView.paddingLeft - textView.paddingRight

        if (text.isBlank() || availableWidth <= 0) return false

        // A copy of the view's paint, so trying sizes does not change the view.
        val paint = TextPaint(textView.paint)
        for (size in MAX_TEXT_SIZE_SP downTo MIN_TEXT_SIZE_SP) {
            paint.textSize = spToPx(textView, size)
            val textWidth = paint.measureText(text)
            if (textWidth <= availableWidth) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
                return true
            }
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP.toFloat())
        return true
    }

    /**
     * SP转PX
     */
    private fun spToPx(textView: View, sp: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp.toFloat(),
            textView.resources.displayMetrics
        )
    }

    private fun hideLuckText(binding: AdapterItemChatroomMessageComboLuckJackpotBinding) {
        binding.tvLuckMultiplier.visibility = View.GONE
        binding.tvLuckMultiplier.text = ""
    }

    /**
     * Trims the value and adds an x prefix unless one is already there in either case: "5" gives
     * "x5", " X3 " gives "X3", and null or blank gives null.
     */
    private fun formatGiftCount(count: String?): String? {
        val trimmed = count?.trim()
        if (trimmed.isNullOrBlank()) return null
        return if (trimmed.startsWith("x", ignoreCase = true)) {
            trimmed
        } else {
            "x$trimmed"
        }
    }

    /**
     * A new non-empty URL loads with the placeholder and is recorded in the tag. An empty URL
     * resets to the placeholder and clears the tag, and the same URL again does nothing.
     */
    private fun bindComboLuckIcon(binding: AdapterItemChatroomMessageComboLuckJackpotBinding, iconUrl: String?) {
        val url = iconUrl.orEmpty()
        val currentIconUrl = binding.ivLuckGiftIcon.getTag(R.id.chat_luck_gift_icon_url) as? String

        if (url.isNotEmpty() && url != currentIconUrl) {
            ImageHelper.loadWithPlaceholder(
                binding.ivLuckGiftIcon,
                url,
                R.drawable.ic_default_logo_oval,
                true
            )
            binding.ivLuckGiftIcon.setTag(R.id.chat_luck_gift_icon_url, url)
        } else if (url.isEmpty()) {
            binding.ivLuckGiftIcon.setImageResource(R.drawable.ic_default_logo_oval)
            binding.ivLuckGiftIcon.setTag(R.id.chat_luck_gift_icon_url, null)
        }
    }

    /**
     * A null or blank multiplier hides the text; "2" shows "x2".
     */
    private fun bindRewardMultiplier(binding: AdapterItemChatroomMessageComboLuckJackpotBinding, rewardMultiplier: String?) {
        val displayText = formatGiftCount(rewardMultiplier)
        if (displayText.isNullOrBlank()) {
            hideLuckText(binding)
            return
        }
        binding.tvLuckMultiplier.visibility = View.VISIBLE
        binding.tvLuckMultiplier.text = displayText
    }

    /**
     * Rounds half up: 42 dp at density 2.75 is 115.5, plus 0.5 gives 116 px. Falls back to system
     * resources when context is null.
     */
    private fun dpToPx(dp: Float): Int {
        val resources = context?.resources ?: Resources.getSystem()
        val density = resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * Single-profile entry used by the fetch callback in bindZimMessage; a null user becomes an
     * empty list and is ignored.
     */
    fun refreshUsers(user: ResponseRoomUser?) {
        updateRoomUsers(listOfNotNull(user))
    }

    /**
     * For each user with a positive uid, it keeps the higher-scored of the incoming and cached
     * profiles, then schedules a refresh for the updated uids. Role and mute always come from the
     * incoming user. Calls made off the main thread are re-posted whole, so the cache is only
     * written on the main thread.
     */
    fun updateRoomUsers(users: List<ResponseRoomUser>?) {
        if (users.isNullOrEmpty()) return
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { updateRoomUsers(users) }
            return
        }
        val updatedUserIds = HashSet<Long>()
        for (user in users) {
            val uid = user.user_info?.user_base_info?.uid ?: continue
            if (uid <= 0) continue
            val oldUser = roomUserCache[uid]
            // The incoming user is the first candidate, so it wins ties on score with the cached
            // one.
            val mergedUser = pickBestRoomUser(uid, user, oldUser) ?: user
            // Even when the cached profile wins on score, it shows the role and mute from this
            // update.
            copyRoleAndMute(mergedUser, user)
            roomUserCache[uid] = mergedUser
            updatedUserIds.add(uid)
        }
        scheduleUserRefresh(updatedUserIds)
    }

    /**
     * Scans the whole committed list and notifies every row whose sender uid is in the set. Text
     * messages get the cached profile attached first so the payload bind sees it. Notifying while
     * RecyclerView computes layout would throw, so the set is rescheduled instead.
     */
    private fun refreshVisibleUsers(userIds: Set<Long>) {
        if (userIds.isEmpty()) return
        val view = recyclerView
        if (view != null && view.isComputingLayout) {
            scheduleUserRefresh(userIds)
            return
        }
        val currentList = messageDiffer.currentList
        for (index in currentList.indices) {
            val message = currentList[index]
            val uid = resolveSenderUid(message) ?: continue
            if (!userIds.contains(uid)) continue
            if (message is ChatRoomNimMessage) {
                message.roomUser = roomUserCache[uid]
            }
            notifyItemChanged(index, userUpdatePayload)
        }
    }

    /**
     * For text, gift, combo gift and emoji rows it rebinds only the sender parts and returns true.
     * It returns false when the message class does not match the binding, or for any other row, so
     * the caller falls back. uidOverride lets bindUserDecorations keep a layout already showing
     * that uid when no profile resolved.
     */
    private fun tryBindUserUpdate(holder: BaseViewHolder<ViewBinding>, message: BaseChatRoomMessage): Boolean {
        return when (val binding = holder.binding) {
            is AdapterItemChatroomMessageZimBinding -> {
                val nimMessage = message as? ChatRoomNimMessage ?: return false
                val resolvedUid = resolveZimUid(nimMessage)
                val resolvedUser = resolveZimRoomUser(nimMessage)
                bindChatBubble(
                    nimMessage.zimMessage.isSelf,
                    resolvedUser,
                    binding.avatar,
                    binding.userDecorations,
                    binding.layoutContent,
                    binding.chatBubble,
                    userInfoClickListener,
                    binding.tvMsgContent.text?.toString(),
                    resolvedUid
                )
                onZimBound(nimMessage, binding, resolvedUid, resolvedUser, userUpdatePayload)
                true
            }
            is AdapterItemChatroomMessageGiftBinding -> {
                val giftMessage = message as? ChatRoomGiftMessage ?: return false
                val sender = giftMessage.roomGift?.send_gift?.room_send_gift_info?.sender
                val resolvedSender = resolveRoomUser(sender)
                bindUserDecorations(
                    resolvedSender,
                    binding.avatar,
                    binding.userDecorations,
                    userInfoClickListener,
                    uidOverride = getValidUid(sender)
                )
                true
            }
            is AdapterItemChatroomMessageComboGiftBinding -> {
                val giftMessage = message as? ChatRoomGiftComboMessage ?: return false
                val sender = giftMessage.roomGift?.combo_gift?.room_send_gift_info?.sender
                val resolvedSender = resolveRoomUser(sender)
                bindUserDecorations(
                    resolvedSender,
                    binding.avatar,
                    binding.userDecorations,
                    userInfoClickListener,
                    uidOverride = getValidUid(sender)
                )
                true
            }
            is AdapterItemChatroomMessageEmojiBinding -> {
                val emojiMessage = message as? ChatRoomEmojiMessage ?: return false
                val sender = emojiMessage.nimMessage.user
                val resolvedSender = resolveRoomUser(sender)
                bindUserDecorations(
                    resolvedSender,
                    binding.avatar,
                    binding.userDecorations,
                    userInfoClickListener,
                    uidOverride = getValidUid(sender)
                )
                true
            }
            else -> false
        }
    }

    private fun hasAvatarFrameRefreshPayload(payloads: List<Any?>): Boolean {
        return payloads.contains(avatarFrameRefreshPayload) ||
            payloads.contains(keepResumeRefreshPayload)
    }

    /**
     * Text rows rebind the whole decoration layout, while gift, combo gift and emoji rows reload
     * only the avatar widget. Other rows are left as they are, and so is any row whose message
     * class does not match its binding.
     */
    private fun bindAvatarFrameOnly(holder: BaseViewHolder<ViewBinding>, message: BaseChatRoomMessage) {
        when (val binding = holder.binding) {
            is AdapterItemChatroomMessageZimBinding -> {
                val nimMessage = message as? ChatRoomNimMessage ?: return
                val resolvedUid = resolveZimUid(nimMessage)
                val resolvedUser = resolveZimRoomUser(nimMessage)
                bindUserDecorations(
                    resolvedUser,
                    binding.avatar,
                    binding.userDecorations,
                    userInfoClickListener,
                    binding.tvMsgContent.text?.toString(),
                    resolvedUid
                )
                onZimBound(nimMessage, binding, resolvedUid, resolvedUser, "refreshAvatarFrameOnly")
            }
            is AdapterItemChatroomMessageGiftBinding -> {
                val giftMessage = message as? ChatRoomGiftMessage ?: return
                val sender = giftMessage.roomGift?.send_gift?.room_send_gift_info?.sender
                val resolvedSender = resolveRoomUser(sender)
                bindAvatarWidget(resolvedSender, binding.avatar, userInfoClickListener)
            }
            is AdapterItemChatroomMessageComboGiftBinding -> {
                val giftMessage = message as? ChatRoomGiftComboMessage ?: return
                val sender = giftMessage.roomGift?.combo_gift?.room_send_gift_info?.sender
                val resolvedSender = resolveRoomUser(sender)
                bindAvatarWidget(resolvedSender, binding.avatar, userInfoClickListener)
            }
            is AdapterItemChatroomMessageEmojiBinding -> {
                val emojiMessage = message as? ChatRoomEmojiMessage ?: return
                val sender = emojiMessage.nimMessage.user
                val resolvedSender = resolveRoomUser(sender)
                bindAvatarWidget(resolvedSender, binding.avatar, userInfoClickListener)
            }
        }
    }

    /**
     * The frame source is image_pag, or image when image_pag is blank; a null image_pag gives no
     * frame, passed as an empty string, and hideAvatarFrame also forces an empty frame. A null
     * user or user_info leaves the widget untouched.
     */
    private fun bindAvatarWidget(user: ResponseRoomUser?, avatarWidget: AvatarWidget, listener: OnUserInfoClickListener?) {
        val userInfo = user?.user_info ?: return
        val avatar = userInfo.user_base_info?.avatar.orEmpty()
        val rawPag = userInfo.avatar_frame?.image_pag
        val sourceUrl = rawPag?.let {
            if (it.isBlank()) userInfo.avatar_frame.image else it
        }
        avatarWidget.loadAvatar(
            avatar,
            userInfo.user_base_info.gender,
            if (hideAvatarFrame) "" else sourceUrl.orEmpty(),
            true
        )
        avatarWidget.tag = avatar
        avatarWidget.setDebouncedClickListener {
            listener?.onUserInfoClick(userInfo.user_base_info)
        }
    }

    /**
     * Returns at once when no profile resolved but the layout already shows decorations for
     * uidOverride, so a failed lookup does not wipe a correct earlier bind. With no user_info it
     * clears the uid tag, avatar and decorations. Otherwise it records the uid on the layout,
     * loads the avatar with or without its frame and sets the avatar tap.
     */
    private fun bindUserDecorations(
        resolvedUser: ResponseRoomUser?,
        avatarView: AvatarWidget,
        decorationLayout: UserDecorationLayout,
        userInfoClickListener: OnUserInfoClickListener?,
        nickname: String? = null,
        uidOverride: Long? = null,
    ) {
        if (resolvedUser == null && isLayoutBoundToUser(uidOverride, decorationLayout)) {
            return
        }
        decorationLayout.showRoomRole = true
        decorationLayout.showNickname = true
        decorationLayout.nicknameMaxWidth = 150
        decorationLayout.setUserInfoWithRole(resolvedUser)
        val userInfo = resolvedUser?.user_info
        if (userInfo == null) {
            decorationLayout.setTag(R.id.chat_user_decoration_uid, null)
            avatarView.loadAvatar(null, 1, null, false)
            avatarView.tag = null
            decorationLayout.clearViews()
            return
        }
        decorationLayout.setTag(R.id.chat_user_decoration_uid, userInfo.user_base_info?.uid)
        val avatar = userInfo.user_base_info?.avatar.orEmpty()
        val rawPag = userInfo.avatar_frame?.image_pag
        val sourceUrl = rawPag?.let {
            if (it.isBlank()) userInfo.avatar_frame.image else it
        }
        // The branches differ only when hideAvatarFrame is set and a frame exists; an empty frame
        // source is passed then.
        if (hideAvatarFrame && !sourceUrl.isNullOrEmpty()) {
            avatarView.loadAvatar(avatar, userInfo.user_base_info.gender, "", true)
        } else {
            avatarView.loadAvatar(avatar, userInfo.user_base_info.gender, sourceUrl, true)
        }

        // 设置头像的tag为avatar，用于Payload更新时判断是否需要刷新头像
        avatarView.tag = avatar

        avatarView.setDebouncedClickListener {
            userInfoClickListener?.onUserInfoClick(userInfo.user_base_info)
        }
    }

    /**
     * True only for a positive uid that equals the layout's recorded uid while the layout has at
     * least one child view drawn.
     */
    private fun isLayoutBoundToUser(uid: Long?, decorationLayout: UserDecorationLayout): Boolean {
        if (uid == null || uid <= 0) return false
        val boundUid = decorationLayout.getTag(R.id.chat_user_decoration_uid) as? Long
        return boundUid == uid && decorationLayout.childCount > 0
    }

    /**
     * Chooses among the manager cache, adapter cache and the message's own user by score, with
     * ties going in that order. It copies role and mute from the manager's entry, or from the
     * adapter's when the manager has none, then caches and returns the winner. A source without a
     * positive uid returns null.
     */
    private fun resolveRoomUser(source: ResponseRoomUser?): ResponseRoomUser? {
        val sourceUser = source ?: return null
        val uid = getValidUid(sourceUser) ?: return null
        val managerUser = RoomOnlineUserManager.obtain().getUserInfoByCache(uid)
        val adapterUser = roomUserCache[uid]
        val bestUser = pickBestRoomUser(uid, managerUser, adapterUser, sourceUser) ?: sourceUser
        // When neither cache has an entry, role and mute stay as they are on the chosen user.
        listOf(managerUser, adapterUser).firstNotNullOfOrNull { it }?.let { previous -> copyRoleAndMute(bestUser, previous) }
        roomUserCache[uid] = bestUser
        return bestUser
    }

    private fun copyRoleAndMute(target: ResponseRoomUser, source: ResponseRoomUser) {
        target.setRole(source.role)
        target.setMute(source.isMute)
    }

    /**
     * Gives the uid whose profile updates should refresh the row; other message types never
     * refresh this way. Luck combo, jackpot and owner-follow rows have no partial path in
     * tryBindUserUpdate, so their refresh becomes a full bind.
     */
    private fun resolveSenderUid(message: BaseChatRoomMessage): Long? {
        return when (message) {
            is ChatRoomNimMessage -> resolveZimUid(message)
            is ChatRoomGiftMessage -> getValidUid(message.roomGift?.send_gift?.room_send_gift_info?.sender)
            is ChatRoomGiftComboMessage -> getValidUid(message.roomGift?.combo_gift?.room_send_gift_info?.sender)
            is ChatRoomGiftComboLuckMessage -> getValidUid(message.roomGift?.combo_gift?.room_send_gift_info?.sender)
            is ChatRoomGiftComboLuckJackpotMessage -> getValidUid(message.roomGift?.combo_gift?.room_send_gift_info?.sender)
            is ChatRoomEmojiMessage -> getValidUid(message.nimMessage.user)
            is ChatRoomFollowRoomOwnerMessage -> getValidUid(message.roomOwnerUserInfo)
            else -> null
        }
    }

    /**
     * With no uid it returns the message's own user. Otherwise it picks the best profile with that
     * uid among the manager cache, the message user and the adapter cache, in that tie order. If
     * none has that uid, a candidate with no positive uid is chosen by score. Role and mute are
     * copied from the manager's copy when present.
     */
    private fun resolveZimRoomUser(message: ChatRoomNimMessage): ResponseRoomUser? {
        val resolvedUid = resolveZimUid(message) ?: return message.roomUser
        val cachedUser = RoomOnlineUserManager.obtain().getUserInfoByCache(resolvedUid)
        val messageUser = message.roomUser
        val adapterUser = roomUserCache[resolvedUid]
        var bestUser = pickBestRoomUser(resolvedUid, cachedUser, messageUser, adapterUser)
        if (bestUser == null) {
            // Only users with no positive uid qualify here, so a profile carrying another user's
            // uid is never shown for this message.
            bestUser = pickFallbackRoomUser(cachedUser, messageUser, adapterUser)
        }
        if (bestUser == null) return null
        if (cachedUser != null) {
            copyRoleAndMute(bestUser, cachedUser)
        }
        val bestUid = bestUser.user_info?.user_base_info?.uid
        // Only a winner with a positive uid is cached and attached to the message, so the next
        // bind finds it directly.
        if (bestUid != null && bestUid > 0) {
            roomUserCache[resolvedUid] = bestUser
            message.roomUser = bestUser
            // Passes the message's own user to RoomOnlineUserManager only when the manager had no
            // entry and that user won.
            if (cachedUser == null && messageUser === bestUser) {
                val uidFromOriginalUser = messageUser?.user_info?.user_base_info?.uid ?: resolvedUid
                if (uidFromOriginalUser > 0) {
                    RoomOnlineUserManager.obtain().updateUser(messageUser!!, "adapter_message_seed")
                }
            }
        }
        return bestUser
    }

    /**
     * Among non-null candidates whose uid equals targetUid, returns the one with the highest
     * getUserScore; ties go to the earlier argument, since priority is size minus index. With
     * three candidates scoring 5, 9 and 9, the second wins with priority 2 over 1. Returns null
     * when none match.
     */
    private fun pickBestRoomUser(targetUid: Long, vararg candidates: ResponseRoomUser?): ResponseRoomUser? {
        val scored = candidates
            .asSequence()
            .mapIndexedNotNull { index, user ->
                user ?: return@mapIndexedNotNull null
                val uid = user.user_info?.user_base_info?.uid ?: return@mapIndexedNotNull null
                if (uid != targetUid) return@mapIndexedNotNull null
                RoomUserCandidate(user, candidates.size - index)
            }
            .maxWithOrNull(
                compareBy<RoomUserCandidate> { getUserScore(it.user) }
                    .thenBy { it.priority }
            )
        return scored?.user
    }

    /**
     * Ranks like pickBestRoomUser, but only candidates whose uid is missing or not positive
     * qualify.
     */
    private fun pickFallbackRoomUser(vararg candidates: ResponseRoomUser?): ResponseRoomUser? {
        val scored = candidates
            .asSequence()
            .mapIndexedNotNull { index, user ->
                user ?: return@mapIndexedNotNull null
                val uid = user.user_info?.user_base_info?.uid ?: 0L
                if (uid > 0) return@mapIndexedNotNull null
                RoomUserCandidate(user, candidates.size - index)
            }
            .maxWithOrNull(
                compareBy<RoomUserCandidate> { getUserScore(it.user) }
                    .thenBy { it.priority }
            )
        return scored?.user
    }

    /**
     * Scores how fully a profile can be drawn. A wealth or charm badge with an image adds 4 each,
     * and worn medals with an id and icon add 4 plus one per medal. Nickname, avatar, vip
     * identifier, avatar frame and chat bubble add 1 each. A charm badge, two medals, nickname and
     * avatar score 4 + 6 + 1 + 1 = 12; a missing user_info scores 0.
     */
    private fun getUserScore(user: ResponseRoomUser?): Int {
        val userInfo = user?.user_info ?: return 0
        var score = 0
        val growthInfo = userInfo.growth_info
        if (hasBadgeImage(growthInfo?.wealth)) score += 4
        if (hasBadgeImage(growthInfo?.charm)) score += 4

        val medalCount = (userInfo.worn_medals ?: emptyList()).count {
            !it.medal_id.isNullOrBlank() && !it.icon_url.isNullOrBlank()
        }
        if (medalCount > 0) score += 4 + medalCount
        if (!userInfo.user_base_info?.nickname.isNullOrBlank()) score += 1
        if (!userInfo.user_base_info?.avatar.isNullOrBlank()) score += 1
        if (!userInfo.vip?.vip_identify.isNullOrBlank()) score += 1
        if (hasDecorationImage(userInfo.avatar_frame)) score += 1
        if (hasDecorationImage(userInfo.chat_bubble)) score += 1

        return score
    }

    /**
     * Needs a positive level and a non-blank level_url; any exception while reading that URL
     * counts as no image.
     */
    private fun hasBadgeImage(badge: Badge?): Boolean {
        val level = badge?.level ?: 0
        if (level <= 0) return false
        return runCatching { badge?.charmResource?.level_url }.getOrNull()?.isNotBlank() == true
    }

    private fun hasDecorationImage(decoration: Decoration?): Boolean = decoration?.getImagePath()?.isNotBlank() == true

    /**
     * Null for a missing uid and for 0 or a negative uid, so non-positive values mean "unknown"
     * throughout the adapter.
     */
    private fun getValidUid(user: ResponseRoomUser?): Long? {
        val uid = user?.user_info?.user_base_info?.uid ?: return null
        return uid.takeIf { it > 0 }
    }

    /**
     * Tries senderId parsed as a positive Long, then the message's userId, then the attached
     * roomUser's uid. A senderId of "0" or "abc" falls through to userId.
     */
    private fun resolveZimUid(message: ChatRoomNimMessage): Long? {
        val senderUid = message.zimMessage.senderId?.toLongOrNull()?.takeIf { it > 0 }
        if (senderUid != null) return senderUid
        val userIdUid = message.userId.takeIf { it > 0 }
        if (userIdUid != null) return userIdUid
        val roomUid = message.roomUser?.user_info?.user_base_info?.uid?.takeIf { it > 0 }
        return roomUid
    }

    /**
     * Text messages with a client id on both sides match by that id; otherwise they match by
     * sender, an equal positive createTime and equal text. Other messages match by type, time and
     * display text, so two identical lines with the same time count as one item.
     */
    private class MessageDiffCallback : DiffUtil.ItemCallback<BaseChatRoomMessage>() {
        override fun areItemsTheSame(oldItem: BaseChatRoomMessage, newItem: BaseChatRoomMessage): Boolean {
            if (oldItem === newItem) return true
            if (oldItem is ChatRoomNimMessage && newItem is ChatRoomNimMessage) {
                val oldClientId = oldItem.zimMessage.messageClientId
                val newClientId = newItem.zimMessage.messageClientId
                if (!oldClientId.isNullOrBlank() && !newClientId.isNullOrBlank()) {
                    return oldClientId == newClientId
                }
                // A createTime of 0 or less never matches, so unstamped text messages without
                // client ids are always treated as new items.
                return oldItem.zimMessage.senderId == newItem.zimMessage.senderId &&
                    oldItem.zimMessage.createTime > 0 &&
                    oldItem.zimMessage.createTime == newItem.zimMessage.createTime &&
                    oldItem.zimMessage.text == newItem.zimMessage.text
            }
            return oldItem.messageType == newItem.messageType &&
                oldItem.time == newItem.time &&
                oldItem.displayContent?.toString() == newItem.displayContent?.toString()
        }

        /**
         * Profile changes are not compared here; they reach rows through the user-update payload
         * instead.
         */
        override fun areContentsTheSame(oldItem: BaseChatRoomMessage, newItem: BaseChatRoomMessage): Boolean {
            if (oldItem === newItem) return true
            if (oldItem is ChatRoomNimMessage && newItem is ChatRoomNimMessage) {
                return oldItem.zimMessage.messageClientId == newItem.zimMessage.messageClientId &&
                    oldItem.zimMessage.createTime == newItem.zimMessage.createTime &&
                    oldItem.zimMessage.text == newItem.zimMessage.text
            }
            return oldItem.messageType == newItem.messageType &&
                oldItem.time == newItem.time &&
                oldItem.displayContent?.toString() == newItem.displayContent?.toString()
        }
    }

    /**
     * Pairs a candidate with its tie-break rank, which is higher for earlier arguments.
     */
    data class RoomUserCandidate(
        val user: ResponseRoomUser,
        val priority: Int
    )

    private fun buildDebugSummary(message: ChatRoomNimMessage, resolvedUid: Long?): String {
        return "clientId=${message.zimMessage.messageClientId}|t=${message.zimMessage.createTime}|senderId=${message.zimMessage.senderId}|userId=${message.userId}|roomUid=${message.roomUser?.user_info?.user_base_info?.uid}|canonicalUid=$resolvedUid"
    }

    private fun describeUser(user: ResponseRoomUser?): String {
        if (user == null) return "null"
        val uid = user.user_info?.user_base_info?.uid
        val role = user.role
        val nick = user.user_info?.user_base_info?.nickname
        val avatar = user.user_info?.user_base_info?.avatar
        val wealthLevel = user.user_info?.growth_info?.wealth?.level
        val charmLevel = user.user_info?.growth_info?.charm?.level
        val medalCount = (user.user_info?.worn_medals ?: emptyList()).count {
            !it.medal_id.isNullOrBlank() && !it.icon_url.isNullOrBlank()
        }
        val score = getUserScore(user)

        return "uid=$uid|role=$role|nick=${nick.nullAsBlank()}|avatar=${avatar.nullAsBlank()}|wealth=$wealthLevel|charm=$charmLevel|medals=$medalCount|score=$score|hasUserInfo=${user.user_info != null}"
    }

    private fun String?.nullAsBlank(): String = this?.takeIf { it.isNotBlank() } ?: "null"

    /**
     * Bounds for autoSizeText in sp; it tries every whole size from the top bound down to the
     * bottom one.
     */
    companion object {
        private const val TAG = "ChatRoomGroupAdapter_NIM"
        private const val MIN_TEXT_SIZE_SP = 8
        private const val MAX_TEXT_SIZE_SP = 16
    }
}
