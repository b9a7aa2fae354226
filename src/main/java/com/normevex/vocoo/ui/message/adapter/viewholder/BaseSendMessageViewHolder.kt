/*
 * Builds an outgoing chat message row from a shell layout that holds the time, avatar, failed-send
 * marker and an optional reply area, while subclasses fill the main body through bindContent.
 * Every bind goes through bindMessageTime in a fixed order: time, avatar, reply area, subclass
 * content, sending state, then click listeners. The reply area is inflated from a stub only when a
 * supported reply first needs it. After that it keeps a single content holder, which is recreated
 * only when the reply's kind changes. setReplyMessage has no visible effect until the next bind.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemChatMessageShellSendBinding
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.utils.DateUtils
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType

abstract class BaseSendMessageViewHolder(
    private val shellBinding: AdapterItemChatMessageShellSendBinding,
    listener: MessageItemListener?
) : BaseMessageViewHolder(shellBinding.root, listener) {

    private val inflater = LayoutInflater.from(shellBinding.root.context)
    private var replyMessage: V2NIMMessage? = null
    private var contentContainer: ViewGroup? = null

    private var contentHolder: MessageContentViewHolder? = null
    private var contentType: MessageKind? = null


    /**
     * Always shows the time. It is final, so subclasses cannot skip any of the shell steps in
     * bindMessageTime.
     */
    final override fun bindMessage(message: V2NIMMessage) {
        bindMessageTime(message, true)
    }

    /** Sets the message shown in the reply area; applied on the next bind. */
    fun setReplyMessage(message: V2NIMMessage?) {
        replyMessage = message
    }

    final override fun bindMessageTime(message: V2NIMMessage, showTime: Boolean) {
        bindTime(message, showTime)
        bindAvatar()
        refreshContent()
        bindContent(message)
        bindSendingState(message)
        // Listeners are attached last, after bindContent has set up the subclass views that
        // getContentView returns.
        bindContentListeners(message)
    }

    protected open fun getContentView(): View? = shellBinding.contentContainer

    /** 覆盖以提供二级内容区点击绑定 */
    protected open fun getSecondaryContentView(): View? = null

    /**
     * By default only the FAILED sending state counts. Subclasses may override this to change when
     * the failed marker is shown.
     */
    protected open fun isSendingFailed(message: V2NIMMessage): Boolean {
        return message.sendingState == V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_FAILED
    }

    protected abstract fun bindContent(message: V2NIMMessage)


    protected fun getShellBinding(): AdapterItemChatMessageShellSendBinding = shellBinding

    private fun bindTime(message: V2NIMMessage, showTime: Boolean) {
        // When the time is hidden its old text is left in place, just not visible.
        shellBinding.timeText.isVisible = showTime
        if (showTime) {
            shellBinding.timeText.text = DateUtils.formatDate(message.createTime)
        }
    }

    private fun bindAvatar() {
        // The avatar frame is shown only when mine is false. If userInfo is null the frame stays
        // visible but is not rebound, so it keeps whatever it showed before.
        shellBinding.avatarFrame.isVisible = !mine
        if (!mine) {
            userInfo?.let { shellBinding.avatarFrame.bindAvatar(it)  }
        }
    }

    private fun bindSendingState(message: V2NIMMessage) {
        // INVISIBLE rather than GONE keeps the marker's space, so the row does not shift when the
        // sending state changes.
        shellBinding.ivFailed.visibility = if (isSendingFailed(message)) View.VISIBLE else View.INVISIBLE
    }

    private fun bindContentListeners(message: V2NIMMessage) {
        val primaryView = getContentView()
        // Only the primary view is wired together with the avatar and failed marker. The secondary
        // view gets message clicks alone, with null in their places.
        bindMessageClicks(primaryView, shellBinding.avatarFrame, shellBinding.ivFailed, message)
        getSecondaryContentView()?.let { secondaryView -> bindMessageClicks(secondaryView, null, null, message) }
    }

    /**
     * With no reply, or a reply of an unsupported type, the container is only hidden. It is never
     * inflated for those cases.
     */
    private fun refreshContent() {
        val message = replyMessage
        if (message == null) {
            contentContainer?.isVisible = false
            return
        }

        val kind = resolveContentType(message) ?: run {
            contentContainer?.isVisible = false
            return
        }

        val container = inflateContentContainer()
        container.isVisible = true
        // Two text replies in a row reuse the same holder and only rebind it. A different kind
        // clears the container and builds a new holder.
        if (contentHolder == null || contentType != kind) {
            container.removeAllViews()
            contentHolder = createContentHolder(container, kind)
            contentType = kind
            container.addView(contentHolder!!.itemView)
        }
        contentHolder?.bindParentMessage(message, userInfo)
    }

    private fun resolveContentType(message: V2NIMMessage): MessageKind? {
        // Only text messages map to a kind. Every other type returns null, which hides the reply
        // area.
        return when (message.messageType) {
            V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT -> MessageKind.Text
            else -> null
        }
    }

    private fun createContentHolder(container: ViewGroup, kind: MessageKind): MessageContentViewHolder {
        return when (kind) {
            MessageKind.Text -> ReplyTextViewHolderAlt.create(inflater, container)

        }
    }

    private fun inflateContentContainer(): ViewGroup {
        // A ViewStub removes itself from its parent when inflated, so it cannot be inflated twice.
        // The cached container is returned on every later call.
        contentContainer?.let { return it }
        shellBinding.contentReplyStub.layoutResource = R.layout.chat_message_content_reply
        val view = shellBinding.contentReplyStub.inflate() as ViewGroup

        contentContainer = view
        return view
    }
}
