/*
 * Feeds a RecyclerView chat screen from an in-memory list of NIM V2 messages and picks a view type
 * for each row from one of two families. Rows in a conversation whose target is a pinned official
 * account map custom message subtypes to dedicated system-notice layouts; all other rows go
 * through MessageTypeResolver to normal chat rows, tips or recall tips. onCreateViewHolder turns
 * that integer back into an inflated layout and holder, and onBindViewHolder fills the holder with
 * the message, sender info, reply parent, custom payload and a time label. Every list change goes
 * through the add, prepend, replace, remove and set methods, which issue the matching notify call.
 * Voice playback and loading are tracked as two message ids and pushed to voice holders through
 * partial payload binds.
 */
package com.normevex.vocoo.ui.message.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.normevex.vocoo.databinding.AdapterItemChatRecallTipsMessageBinding
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageApplyJoinGuildBinding
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageBrokerGuildMasterInviteBinding
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageCoinRechargeBinding
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageDistributionRewardBinding
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageGuildCenterInviteBrokerBinding
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageGuildMasterInviteBinding
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessagePendingCommonBinding
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageReceiveBinding
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageRemoveBrokerApplyBinding
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageRemoveBrokerApplyResultBinding
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageRemoveBrokerBinding
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageStreamerCommonBinding
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageTransferApplicationNewBinding
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageTransferApplicationOldBinding
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageUpdateRevenueShareBinding
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageUpdateRevenueShareResultBinding
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageWithdrawalNotificationBinding
import com.normevex.vocoo.databinding.AdapterItemChatTipsMessageBinding
import com.normevex.vocoo.databinding.ItemActiveNoticeMessageBinding
import com.normevex.vocoo.ktx.buildKeyFromMessage
import com.normevex.vocoo.ktx.getExtension
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.message.CustomBrokerGuildMasterInviteMessageData
import com.normevex.vocoo.models.remote.message.CustomGuildCenterInviteBrokerMessageData
import com.normevex.vocoo.models.remote.message.CustomGuildJoinMessageData
import com.normevex.vocoo.models.remote.message.CustomGuildMasterInviteMessageData
import com.normevex.vocoo.models.remote.message.CustomMessageParseUtils
import com.normevex.vocoo.models.remote.message.CustomMessageType
import com.normevex.vocoo.models.remote.message.CustomRemoveBrokerApplyMessageData
import com.normevex.vocoo.models.remote.message.CustomUpdateRevenueShareMessageData
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.ui.message.OfficialAccountManager
import com.normevex.vocoo.ui.message.adapter.viewholder.ActiveNoticeMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.BaseMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.BaseReceiveMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.BaseSendMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.MessageItemListener
import com.normevex.vocoo.ui.message.adapter.viewholder.RecallTipsMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.SystemApplyJoinGuildMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.SystemBrokerGuildInviteMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.SystemCoinRechargeNotificationMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.SystemDistributionRewardMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.SystemGuildCenterInviteBrokerMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.SystemGuildInviteMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.SystemGuildTransferApplicationNewMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.SystemGuildTransferApplicationOldMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.SystemMesssageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.SystemPendingTemplateCommonMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.SystemRemoveBrokerApplyMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.SystemRemoveBrokerApplyResultMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.SystemRemoveBrokerViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.SystemStreamerCommonMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.SystemUpdateRevenueShareMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.SystemUpdateRevenueShareResultViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.SystemWithdrawalNotificationMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.TipsMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.VoiceReceiveViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.VoiceSendViewHolder
import com.normevex.vocoo.utils.ConversationIdUtils
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType

import common.utils.LogHelper

/**
 * Adapter positions are indices into messages. Time labels compare each row with the row just
 * above it, so rows are expected in ascending createTime order.
 */
class ChattingAdapter : RecyclerView.Adapter<BaseMessageViewHolder>() {
    /**
     * Backing list for every position. It is private, so all changes pass through this class's
     * methods and their notify calls.
     */
    private val messages: MutableList<V2NIMMessage> = mutableListOf()
    /**
     * Builds the holders for the normal chat types 1 to 12 and 14 to 19. onCreateViewHolder builds
     * every other holder inline.
     */
    private val viewHolderFactory = ViewHolderFactory()
    /**
     * Handed to each holder only when the holder is constructed, so setListener must run before
     * rows are created for them to receive it.
     */
    private var listener: MessageItemListener? = null
    /**
     * Stays 0 until setSessionId is called. It is passed to most holders at construction and again
     * to every holder on each bind through setTimestamp.
     */
    private var sessionId: Long = 0
    private var editMode: Boolean = false
    private var userInfo: ResponseUserInfo? = null
    /**
     * Holds at most one voice message at a time. Only voice holders read it during a bind, and it
     * is changed through setPlayingMessageId.
     */
    private var playingMessageId: Long? = null
    /**
     * Same single-id scheme as playingMessageId, but for the voice message that is still loading.
     * It is changed through setLoadingMessageId.
     */
    private var loadingMessageId: Long? = null


    /**
     * Values used for rows outside pinned official-account conversations. Value 13 is RECALL_TIPS,
     * which is why the NORMAL_TYPE constants skip 13 and onCreateViewHolder checks two ranges.
     */
    interface NormalViewType {
        companion object Holder {
            const val TIPS = 0
            const val RECALL_TIPS = 13

            const val NORMAL_TYPE_1 = 1
            const val NORMAL_TYPE_2 = 2
            const val NORMAL_TYPE_3 = 3
            const val NORMAL_TYPE_4 = 4
            const val NORMAL_TYPE_5 = 5
            const val NORMAL_TYPE_6 = 6
            const val NORMAL_TYPE_7 = 7
            const val NORMAL_TYPE_8 = 8
            const val NORMAL_TYPE_9 = 9
            const val NORMAL_TYPE_10 = 10
            const val NORMAL_TYPE_11 = 11
            const val NORMAL_TYPE_12 = 12

            const val NORMAL_TYPE_14 = 14
            const val NORMAL_TYPE_15 = 15
            const val NORMAL_TYPE_16 = 16
            const val NORMAL_TYPE_17 = 17
            const val NORMAL_TYPE_18 = 18
            const val NORMAL_TYPE_19 = 19
        }
    }

    /**
     * Values used only for pinned official-account conversations. Every value is at least 100, so
     * none collides with the 0 to 19 normal range, and onCreateViewHolder can test these first and
     * leave everything else to the normal branch.
     */
    interface CustomViewType {
        companion object Holder {
            const val DEFAULT = 100

            const val APPLY_JOIN_GUILD = 200
            const val GUILD_MASTER_INVITE = 300
            const val BROKER_GUILD_MASTER_INVITE = 400
            const val GUILD_CENTER_INVITE_BROKER = 500
            const val UPDATE_REVENUE_SHARE = 600

            const val UPDATE_REVENUE_SHARE_RESULT = 700
            const val REMOVE_BROKER = 800
            const val REMOVE_BROKER_APPLY = 900
            const val REMOVE_BROKER_APPLY_RESULT = 1000
            const val STREAMER_COMMON_NOTIFICATION = 1001
            const val GUILD_TRANSFER_APPLICATION_OLD = 1002
            const val GUILD_TRANSFER_APPLICATION_NEW = 1003
            const val COIN_RECHARGE_NOTIFICATION = 10000
            const val DISTRIBUTION_REWARD = 10001
            const val ACTIVITY_NOTIFICATION = 10002
            const val GUIDE_COMMON_PENDING_TEMPLATE_NOTIFICATION = 10003
            const val WITHDRAWAL_REQUEST_NOTIFICATION = 10004
        }
    }

    interface TimeGapConfig {
        companion object Holder {
            /**
             * Evaluates to 300000 ms. isTimeGapLarge shows a time label only when the gap to the
             * previous row is strictly greater than this value.
             */
            const val timeGapMillis: Long = 5 * 60 * 1000L
        }
    }

    companion object {
        /**
         * Both strings are passed as notifyItemChanged payloads. The payload overload of
         * onBindViewHolder checks for them with contains, which compares by equality.
         */
        private const val audioPlayStatePayload = "payload_audio_play_state"
        private const val audioLoadingStatePayload = "payload_audio_loading_state"
    }


    /**
     *  设置当前加载中语音id
     */
    fun setLoadingMessageId(messageId: Long?) {
        // Returning on an unchanged id avoids two redundant partial rebinds of the same row.
        if (loadingMessageId == messageId) return

        val oldId = loadingMessageId
        // The field is updated before any notify call so that the payload bind reads the new
        // value. Example: changing from 5 to 7 rebinds message 5's row with isLoading false and
        // message 7's row with isLoading true.
        loadingMessageId = messageId

        // 刷新旧的加载状态
        if (oldId != null) {
            val oldIndex = messages.indexOfFirst { it.messageId == oldId }
            if (oldIndex != -1) notifyItemChanged(oldIndex, audioLoadingStatePayload)
        }
        if (messageId != null) {
            // If the message is not in the list, nothing is notified, but the id stays stored. A
            // later full bind of that message will then show it as loading.
            val newIndex = messages.indexOfFirst { it.messageId == messageId }
            if (newIndex != -1) notifyItemChanged(newIndex, audioLoadingStatePayload)
        }

    }

    /**
     * Finds the row by client id, then server id, then conversation, sender and createTime, stores
     * the new object there and rebinds it in full. A message that is not found is ignored, not
     * added.
     */
    fun updateMessage(updatedMessage: V2NIMMessage) {
        val index = indexOfMessage(updatedMessage)
        if (index != -1) {
            messages[index] = updatedMessage
            notifyItemChanged(index)
        }
    }

    /**
     * Same lookup, replacement and full rebind as updateMessage.
     */
    fun refreshMessage(updatedMessage: V2NIMMessage) {
        val index = indexOfMessage(updatedMessage)
        if (index != -1) {
            messages[index] = updatedMessage
            notifyItemChanged(index)
        }
    }

    /**
     * 通过 messageId 刷新 Item（轻量级状态更新）
     * 只刷新特定 Item，不替换消息对象
     */
    fun refreshMessageById(messageId: Long) {
        // Linear scan on messageId. Only the first match is redrawn, and the object in the list is
        // left as it is.
        val index = messages.indexOfFirst { it.messageId == messageId }
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    fun setPlayingMessageId(messageId: Long?) {
        // Mirrors setLoadingMessageId, but with the play-state payload. At most one row can show
        // as playing, because the old row is redrawn as not playing before the new one is marked.
        if (playingMessageId == messageId) return

        val oldId = playingMessageId
        playingMessageId = messageId

        // 刷新旧的播放状态
        if (oldId != null) {
            val oldIndex = messages.indexOfFirst { it.messageId == oldId }
            if (oldIndex != -1) notifyItemChanged(oldIndex, audioPlayStatePayload)
        }

        // 刷新新的播放状态
        if (messageId != null) {
            val newIndex = messages.indexOfFirst { it.messageId == messageId }
            if (newIndex != -1) notifyItemChanged(newIndex, audioPlayStatePayload)
        }
    }

    /**
     * A full refresh is used because every non-self row binds this user info. Self rows read the
     * session user from UserSessionManager instead.
     */
    fun setUserInfo(userInfo: ResponseUserInfo?) {
        this.userInfo = userInfo
        this.notifyDataSetChanged()
    }

    fun addMessage(message: V2NIMMessage) {
        // The size is captured before add, so it is the index the new row lands on. Example: with
        // 4 rows, the new one is inserted at 4.
        val insertIndex = messages.size
        messages.add(message)
        notifyItemInserted(insertIndex)
    }

    fun addMessages(newMessages: List<V2NIMMessage>?) {
        // Null and empty lists return without any notify call, so no empty range insert is ever
        // sent.
        if (newMessages.isNullOrEmpty()) return
        val startIndex = messages.size
        messages.addAll(newMessages)
        notifyItemRangeInserted(startIndex, newMessages.size)
    }

    /**
     * The old first row now has this message above it, but only the insertion is notified, so its
     * time label is not recomputed here.
     */
    fun prependMessage(message: V2NIMMessage) {
        messages.add(0, message)
        notifyItemInserted(0)
    }

    fun prependMessages(newMessages: List<V2NIMMessage>?) {
        if (newMessages.isNullOrEmpty()) return
        // The batch keeps its own order ahead of the existing rows, so it should already be sorted
        // oldest first for the time labels to make sense.
        messages.addAll(0, newMessages)
        notifyItemRangeInserted(0, newMessages.size)
        // The former first row now has a previous row, so its time label is recomputed.
        if (messages.size > newMessages.size) notifyItemChanged(newMessages.size)
    }

    /**
     * A null refer always gives false. Otherwise it uses the same three-step lookup as removal and
     * replacement.
     */
    fun containsMessage(messageRefer: V2NIMMessageRefer?): Boolean {
        if (messageRefer == null) return false
        return indexOfMessage(messageRefer) != -1
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Passes through to the base implementation, and setHasStableIds is not called here.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * The type depends on the conversation as well as the message. The same custom message gets a
     * CustomViewType value in a pinned official-account conversation and a NormalViewType value
     * anywhere else.
     */
    override fun getItemViewType(position: Int): Int {
        // NORMAL_TYPE_2 is returned only when the position is outside the list.
        val message = getMessageAt(position) ?: return NormalViewType.NORMAL_TYPE_2

        val targetId = ConversationIdUtils.getTargetId(message.conversationId)
        if (targetId.let { OfficialAccountManager.isPinnedAccount(it) }) {
            LogHelper.log("AlexTTTT", "系统账号:${message.messageType}")
            return getCustomViewType(message)
        } else {
            LogHelper.log("AlexTTTT", "消息类型:${message.messageType}")
            return getNormalViewType(message)
        }
    }

    /**
     * 根据业务ID查找消息
     */
    fun findMessageByBizId(bizId: Int): V2NIMMessage? {
        // Linear scan that returns the first message whose business id matches. A row whose branch
        // yields null can never match, because bizId is a non-null Int.
        for (message in messages) {
            try {
                // Each message is parsed again on every call, and a parse failure skips only that
                // message instead of ending the search.
                val customData = CustomMessageParseUtils.parseAndSetCustomMessage(message)
                val messageBizId = when (customData) {
                    is CustomGuildJoinMessageData -> {
                        (customData as CustomGuildJoinMessageData).leader_audit_streamer?.application?.id
                    }
                    is CustomGuildMasterInviteMessageData -> {
                        (customData as CustomGuildMasterInviteMessageData).invite_streamer?.invite?.id
                    }
                    is CustomBrokerGuildMasterInviteMessageData -> {
                        (customData as CustomBrokerGuildMasterInviteMessageData).broker_invite_streamer?.invite?.id
                    }
                    is CustomGuildCenterInviteBrokerMessageData -> {
                        (customData as CustomGuildCenterInviteBrokerMessageData).invite_broker?.invite?.id
                    }
                    is CustomUpdateRevenueShareMessageData -> {
                        (customData as CustomUpdateRevenueShareMessageData).guild_update_revenue_share?.invite?.id
                    }
                    is com.normevex.vocoo.models.remote.message.CustomTransferOutMessageData -> {
                        (customData as com.normevex.vocoo.models.remote.message.CustomTransferOutMessageData).guild_transfer_out_application?.application?.id
                    }
                    is com.normevex.vocoo.models.remote.message.CustomTransferInMessageData -> {
                        (customData as com.normevex.vocoo.models.remote.message.CustomTransferInMessageData).guild_transfer_in_application?.application?.id
                    }
                    is CustomRemoveBrokerApplyMessageData -> {
                        (customData as CustomRemoveBrokerApplyMessageData).guild_remove_broker?.invite?.id
                    }
                    else -> null
                }

                if (messageBizId == bizId) {
                    return message
                }
            } catch (e: Exception) {
                // 忽略解析异常，继续处理下一条消息
            }
        }
        return null
    }

    /**
     * Rebuilds the key for each message with buildKeyFromMessage until one equals messageKey, and
     * returns null when none does.
     */
    fun findMessageByKey(messageKey: String): V2NIMMessage? {
        for (message in messages) {
            if (message.buildKeyFromMessage() == messageKey) {
                return message
            }
        }
        return null
    }

    /**
     * 通过 messageKey 刷新 Item
     */
    fun refreshMessageByKey(messageKey: String) {
        // Uses the same key comparison as findMessageByKey, but triggers a full rebind of the
        // first match instead of returning it.
        val index = messages.indexOfFirst { it.buildKeyFromMessage() == messageKey }
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    fun getMessageAt(index: Int): V2NIMMessage? {
        // The bounds check lets onBindViewHolder ask for position - 1 on the first row and get
        // null. That null is what makes the first row always show its time.
        return if (index >= 0 && index < messages.size) messages[index] else null
    }

    fun refreshLastMessage() {
        if (messages.isNotEmpty()) {
            // This is a full rebind of the last row. An empty list makes the call do nothing.
            notifyItemChanged(messages.size - 1)
        }
    }

    fun getNormalViewType(v2NIMMessage: V2NIMMessage): Int {
        // A non-null result from MessageTypeResolver is used as is. Its value must be 0, 13, or
        // fall within 1 to 12 or 14 to 19 for onCreateViewHolder to accept it.
        val messageType = MessageTypeResolver.resolve(v2NIMMessage)
        if (messageType != null) return messageType.value

        // 撤回通知使用撤回提示样式
        return if (v2NIMMessage.messageType == V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM
            && CustomMessageParseUtils.parseCustomMessageType(v2NIMMessage) == CustomMessageType.IM_RECALL
        ) {
            NormalViewType.RECALL_TIPS
        } else {
            NormalViewType.TIPS
        }
    }

    fun getCustomViewType(v2NIMMessage: V2NIMMessage): Int {
        // A non-custom message in a pinned conversation skips the parse and gets DEFAULT, which is
        // the generic system message holder.
        if (v2NIMMessage.messageType == V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM) {
            val customType = CustomMessageParseUtils.parseCustomMessageType(v2NIMMessage)
            return when (customType) {
                CustomMessageType.APPLY_JOIN_GUILD -> {
                    CustomViewType.APPLY_JOIN_GUILD
                }

                CustomMessageType.GUILD_MASTER_INVITE -> {
                    CustomViewType.GUILD_MASTER_INVITE
                }

                CustomMessageType.BROKER_GUILD_MASTER_INVITE -> {
                    CustomViewType.BROKER_GUILD_MASTER_INVITE
                }

                CustomMessageType.GUILD_CENTER_INVITE_BROKER -> {
                    CustomViewType.GUILD_CENTER_INVITE_BROKER
                }

                CustomMessageType.UPDATE_REVENUE_SHARE -> {
                    CustomViewType.UPDATE_REVENUE_SHARE
                }

                CustomMessageType.UPDATE_REVENUE_SHARE_RESULT -> {
                    CustomViewType.UPDATE_REVENUE_SHARE_RESULT
                }

                CustomMessageType.REMOVE_BROKER -> {
                    CustomViewType.REMOVE_BROKER
                }

                CustomMessageType.REMOVE_BROKER_APPLY -> {
                    CustomViewType.REMOVE_BROKER_APPLY
                }

                CustomMessageType.REMOVE_BROKER_APPLY_RESULT -> {
                    CustomViewType.REMOVE_BROKER_APPLY_RESULT
                }

                CustomMessageType.STREAMER_COMMON_NOTIFICATION -> {
                    CustomViewType.STREAMER_COMMON_NOTIFICATION
                }

                CustomMessageType.GUILD_TRANSFER_APPLICATION_OLD -> {
                    CustomViewType.GUILD_TRANSFER_APPLICATION_OLD
                }

                CustomMessageType.GUILD_TRANSFER_APPLICATION_NEW -> {
                    CustomViewType.GUILD_TRANSFER_APPLICATION_NEW
                }

                CustomMessageType.COIN_RECHARGE_NOTIFICATION -> {
                    CustomViewType.COIN_RECHARGE_NOTIFICATION
                }

                // Two custom subtypes share one layout and holder, so that holder receives both
                // payload kinds.
                CustomMessageType.DISTRIBUTION_REWARD,
                CustomMessageType.DISTRIBUTION_REWARD_FROM_OTHERS -> {
                    CustomViewType.DISTRIBUTION_REWARD
                }
                CustomMessageType.ACTIVITY_NOTIFICATION -> {
                    CustomViewType.ACTIVITY_NOTIFICATION
                }
                CustomMessageType.GUIDE_COMMON_PENDING_TEMPLATE_NOTIFICATION -> {
                    CustomViewType.GUIDE_COMMON_PENDING_TEMPLATE_NOTIFICATION
                }

                CustomMessageType.WITHDRAWAL_REQUEST_NOTIFICATION -> {
                    CustomViewType.WITHDRAWAL_REQUEST_NOTIFICATION
                }
                else -> CustomViewType.DEFAULT
            }
        }
        return CustomViewType.DEFAULT
    }

    override fun onBindViewHolder(holder: BaseMessageViewHolder, position: Int) {
        // A position that is no longer in the list leaves the holder unbound.
        val message = getMessageAt(position) ?: return
        holder.setTimestamp(sessionId)
        // editMode is written into the holder's mine field on every bind, which is why setEditMode
        // refreshes all rows.
        holder.mine = editMode
        // The message's own isSelf flag chooses the identity. The second argument tells the holder
        // which side the info belongs to.
        if (message.isSelf) holder.updateUserInfo(
            UserSessionManager.getInstance().userInfoResponse,
            true
        ) else holder.updateUserInfo(userInfo, false)
        // Example: if the previous row's createTime is 1000000 and this one is 1300001, the gap is
        // 300001, which is greater than 300000, so the time is shown. A gap of exactly 300000
        // hides it.
        val showTime = isTimeGapLarge(message, getMessageAt(position - 1))

        // The payload is set on every bind. Non-custom messages explicitly get null.
        if (message.messageType == V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM) {
            val customData = message.let { CustomMessageParseUtils.parseAndSetCustomMessage(it) }
            holder.attachPayload(customData)
        } else {
            holder.attachPayload(null)
        }
        // The reply parent and the time are bound after the payload, and the audio state is bound
        // last.
        bindReplyMessage(message, holder)
        holder.bindMessageTime(message, showTime)
        // Only audio messages update voice state. Any other holder type in the when below is
        // skipped.
        if (message.messageType == V2NIMMessageType.V2NIM_MESSAGE_TYPE_AUDIO) {
            val isLoading = loadingMessageId == message.messageId
            val isPlaying = playingMessageId == message.messageId

            when (holder) {
                is VoiceSendViewHolder -> holder.updateStatus(isLoading, isPlaying)
                is VoiceReceiveViewHolder -> holder.updatePlayState(isLoading, isPlaying)
            }
        }
    }

    /**
     * Partial binds arrive here from setPlayingMessageId and setLoadingMessageId. Both flags are
     * recomputed from the current ids, so one payload is enough even when both kinds were queued
     * together.
     */
    override fun onBindViewHolder(
        holder: BaseMessageViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        if (payloads.contains(audioPlayStatePayload) || payloads.contains(audioLoadingStatePayload)) {
            val message = getMessageAt(position) ?: return

            val isLoading = loadingMessageId == message.messageId
            val isPlaying = playingMessageId == message.messageId

            when (holder) {
                is VoiceSendViewHolder -> holder.updateStatus(isLoading, isPlaying)
                is VoiceReceiveViewHolder -> holder.updatePlayState(isLoading, isPlaying)
                else -> super.onBindViewHolder(holder, position, payloads)
            }
        } else {
            // With an empty payload list, which is what plain notifyItemChanged sends, the base
            // method runs the full onBindViewHolder above.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMessageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The custom values are matched first. Any value not listed falls through to the nested
        // when for the normal types.
        when (viewType) {
            CustomViewType.APPLY_JOIN_GUILD -> {
                val binding =
                    AdapterItemChatSystemMessageApplyJoinGuildBinding.inflate(inflater, parent, false)
                return SystemApplyJoinGuildMessageViewHolder(binding, sessionId, listener)
            }

            CustomViewType.GUILD_MASTER_INVITE -> {
                val binding =
                    AdapterItemChatSystemMessageGuildMasterInviteBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                return SystemGuildInviteMessageViewHolder(binding, sessionId, listener)
            }

            CustomViewType.BROKER_GUILD_MASTER_INVITE -> {
                val binding =
                    AdapterItemChatSystemMessageBrokerGuildMasterInviteBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                return SystemBrokerGuildInviteMessageViewHolder(binding, sessionId, listener)
            }

            CustomViewType.GUILD_CENTER_INVITE_BROKER -> {
                val binding =
                    AdapterItemChatSystemMessageGuildCenterInviteBrokerBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                return SystemGuildCenterInviteBrokerMessageViewHolder(binding, sessionId, listener)
            }

            CustomViewType.UPDATE_REVENUE_SHARE -> {
                val binding =
                    AdapterItemChatSystemMessageUpdateRevenueShareBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                return SystemUpdateRevenueShareMessageViewHolder(binding, sessionId, listener)
            }

            CustomViewType.UPDATE_REVENUE_SHARE_RESULT -> {
                val binding =
                    AdapterItemChatSystemMessageUpdateRevenueShareResultBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                return SystemUpdateRevenueShareResultViewHolder(binding, sessionId, listener)
            }

            CustomViewType.REMOVE_BROKER -> {
                val binding =
                    AdapterItemChatSystemMessageRemoveBrokerBinding.inflate(inflater, parent, false)
                return SystemRemoveBrokerViewHolder(binding, sessionId, listener)
            }

            CustomViewType.REMOVE_BROKER_APPLY -> {
                val binding =
                    AdapterItemChatSystemMessageRemoveBrokerApplyBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                return SystemRemoveBrokerApplyMessageViewHolder(binding, sessionId, listener)
            }

            CustomViewType.REMOVE_BROKER_APPLY_RESULT -> {
                val binding =
                    AdapterItemChatSystemMessageRemoveBrokerApplyResultBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                return SystemRemoveBrokerApplyResultMessageViewHolder(
                    binding,
                    sessionId,
                    listener
                )
            }

            CustomViewType.STREAMER_COMMON_NOTIFICATION -> {
                val binding =
                    AdapterItemChatSystemMessageStreamerCommonBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                return SystemStreamerCommonMessageViewHolder(binding, sessionId, listener)
            }

            CustomViewType.GUILD_TRANSFER_APPLICATION_OLD -> {
                val binding =
                    AdapterItemChatSystemMessageTransferApplicationOldBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                return SystemGuildTransferApplicationOldMessageViewHolder(
                    binding,
                    sessionId,
                    listener
                )
            }

            CustomViewType.GUILD_TRANSFER_APPLICATION_NEW -> {
                val binding =
                    AdapterItemChatSystemMessageTransferApplicationNewBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                return SystemGuildTransferApplicationNewMessageViewHolder(
                    binding,
                    sessionId,
                    listener
                )
            }

            CustomViewType.COIN_RECHARGE_NOTIFICATION -> {
                val binding =
                    AdapterItemChatSystemMessageCoinRechargeBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                // This holder, and those for distribution reward, activity notice and withdrawal
                // notification, are built without sessionId.
                return SystemCoinRechargeNotificationMessageViewHolder(
                    binding,
                    listener
                )
            }

            CustomViewType.DISTRIBUTION_REWARD -> {
                val binding =
                    AdapterItemChatSystemMessageDistributionRewardBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                return SystemDistributionRewardMessageViewHolder(
                    binding,
                    listener
                )
            }

            CustomViewType.ACTIVITY_NOTIFICATION -> {
                val binding =
                    ItemActiveNoticeMessageBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                return ActiveNoticeMessageViewHolder(
                    binding,
                    listener
                )
            }
            CustomViewType.GUIDE_COMMON_PENDING_TEMPLATE_NOTIFICATION -> {
                val binding =
                    AdapterItemChatSystemMessagePendingCommonBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                return SystemPendingTemplateCommonMessageViewHolder(
                    binding,
                    sessionId,
                    listener
                )
            }

            CustomViewType.WITHDRAWAL_REQUEST_NOTIFICATION -> {
                val binding =
                    AdapterItemChatSystemMessageWithdrawalNotificationBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                return SystemWithdrawalNotificationMessageViewHolder(
                    binding,
                    listener
                )
            }

            CustomViewType.DEFAULT -> {
                val binding =
                    AdapterItemChatSystemMessageReceiveBinding.inflate(inflater, parent, false)
                return SystemMesssageViewHolder(binding, sessionId, listener)
            }

            else -> {
                // The two ranges leave out 13 on purpose, so RECALL_TIPS reaches its own branch
                // below.
                when (viewType) {
                    NormalViewType.TIPS -> {
                        val binding = AdapterItemChatTipsMessageBinding.inflate(inflater, parent, false)
                        return TipsMessageViewHolder(binding, sessionId, listener)
                    }

                    in NormalViewType.NORMAL_TYPE_1..NormalViewType.NORMAL_TYPE_12,
                    in NormalViewType.NORMAL_TYPE_14..NormalViewType.NORMAL_TYPE_19 -> {
                        // A value inside the ranges that MessageType does not recognise throws
                        // here, during row creation.
                        val messageType = MessageType.fromValue(viewType)
                            ?: throw IllegalArgumentException("Unknown normal message type: $viewType")
                        return viewHolderFactory.createViewHolder(parent, messageType, listener)
                    }

                    NormalViewType.RECALL_TIPS -> {
                        val binding =
                            AdapterItemChatRecallTipsMessageBinding.inflate(inflater, parent, false)
                        return RecallTipsMessageViewHolder(binding, sessionId, listener)
                    }

                    else -> {
                        // Any view type that neither family accepts, such as a resolver value
                        // outside both ranges, throws here.
                        throw IllegalArgumentException("Unknown message type: $viewType")
                    }
                }
            }
        }
    }

    /**
     * A null message or one not found leaves the list and the notify calls untouched.
     */
    fun removeMessage(message: V2NIMMessage?) {
        if (message == null) return
        val index = indexOfMessage(message)
        if (index != -1) {
            // The audio ids are cleared before removal so that neither one is left pointing at a
            // row that no longer exists.
            clearAudioStateFor(messages[index])
            messages.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Works like removeMessage, but is located from a refer instead of a full message.
     */
    fun removeMessageByRefer(messageRefer: V2NIMMessageRefer?) {
        if (messageRefer == null) return
        val index = indexOfMessage(messageRefer)
        if (index != -1) {
            clearAudioStateFor(messages[index])
            messages.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Returns true only when the original row was found and replaced. The replaced row gets a full
     * rebind, so it shows neither loading nor playing state.
     */
    fun replaceMessage(
        originalMessageRefer: V2NIMMessageRefer?, replacementMessage: V2NIMMessage
    ): Boolean {
        if (originalMessageRefer == null) return false
        val index = indexOfMessage(originalMessageRefer)
        if (index == -1) return false

        clearAudioStateFor(messages[index])
        messages[index] = replacementMessage
        notifyItemChanged(index)
        return true
    }

    /**
     * Only stores the value and sends no notify call. Holders receive it when created and on each
     * later bind through setTimestamp.
     */
    fun setSessionId(sessionId: Long) {
        this.sessionId = sessionId
    }

    fun setEditMode(editMode: Boolean) {
        // The refresh is skipped when the mode does not change.
        if (this.editMode != editMode) {
            this.editMode = editMode
            this.notifyDataSetChanged()
        }
    }

    /**
     * 清除旧的语音信息
     */
    private fun clearAudioStateFor(message: V2NIMMessage) {
        // The ids are cleared without notifying, because every caller is about to remove or fully
        // rebind that row anyway.
        if (playingMessageId == message.messageId) {
            playingMessageId = null
        }
        if (loadingMessageId == message.messageId) {
            loadingMessageId = null
        }
    }

    /**
     * Boolean 是否时间间隔超过一定时间 间隔时间由 TimeGapConfig中的timeGapMillis确定
     */
    private fun isTimeGapLarge(currentMessage: V2NIMMessage, prevMessage: V2NIMMessage?): Boolean {
        // prevMessage is null only for the first row. Ordering matters here: if rows were
        // descending, every gap would be negative and no later row would show its time.
        return prevMessage == null || currentMessage.createTime - prevMessage.createTime > TimeGapConfig.timeGapMillis
    }

    fun setMessages(messages: List<V2NIMMessage>?) {
        // Clearing always happens, so passing null or an empty list empties the adapter. The
        // existing playing and loading ids are not cleared.
        this.messages.clear()
        if (!messages.isNullOrEmpty()) {
            this.messages.addAll(messages)
        }
        this.notifyDataSetChanged()
    }

    fun setListener(listener: MessageItemListener?) {
        // Existing holders keep the listener they were created with. Only holders created after
        // this call receive the new one.
        this.listener = listener
    }

    private fun bindReplyMessage(message: V2NIMMessage, viewHolder: BaseMessageViewHolder) {
        // The parent is read from the message's reply_parent_msg extension and may be null.
        // Send-side and receive-side holders get it through different setters, and other holders
        // ignore it.
        val pendingMessage =
            message.getExtension("reply_parent_msg") as V2NIMMessage?
        when (viewHolder) {
            is BaseSendMessageViewHolder -> viewHolder.setReplyMessage(pendingMessage)
            is BaseReceiveMessageViewHolder -> viewHolder.setPendingMessage(pendingMessage)
        }
    }

    /**
     * Example: a refer with an empty client id but a server id is matched on the server id alone.
     * With both ids missing, the message must match on conversation, sender and createTime
     * together. The first match wins, and -1 means not found.
     */
    private fun indexOfMessage(messageRefer: V2NIMMessageRefer): Int {
        val messageClientId = messageRefer.messageClientId
        // A null or empty id skips its step, so an empty id never matches rows whose id is also
        // empty.
        if (!messageClientId.isNullOrEmpty()) {
            val index = messages.indexOfFirst { it.messageClientId == messageClientId }
            if (index != -1) return index
        }

        val messageServerId = messageRefer.messageServerId
        if (!messageServerId.isNullOrEmpty()) {
            val index = messages.indexOfFirst { it.messageServerId == messageServerId }
            if (index != -1) return index
        }

        // This last step still runs when an id was present but matched nothing.
        return messages.indexOfFirst {
            it.conversationId == messageRefer.conversationId && it.senderId == messageRefer.senderId && it.createTime == messageRefer.createTime
        }
    }
}
