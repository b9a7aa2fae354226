/*
 * Shared shell for messages received from others: it lays out a time header, the sender avatar, an
 * optional quoted-message block and the subclass body. bindMessageTime is final and always runs in
 * this order: time, avatar, quoted content, body, then click wiring, which is skipped for
 * official-account senders. The quoted block is inflated from a ViewStub on first use and holds
 * one child holder, reused while the quoted message kind stays the same. setPendingMessage chooses
 * what the quoted block shows; a null message hides the block.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import base.loader.ImageLoader
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatMessageShellReceiveBinding
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.ui.message.OfficialAccountManager
import com.normevex.vocoo.utils.DateUtils
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType

abstract class BaseReceiveMessageViewHolder(
    protected val shellBinding: AdapterItemChatMessageShellReceiveBinding,
    listener: MessageItemListener?
) : BaseMessageViewHolder(shellBinding.root, listener) {

    private val inflater = LayoutInflater.from(shellBinding.root.context)

    /**
     * Stays set across binds until setPendingMessage replaces it, so a recycled holder keeps the
     * last quoted message until then.
     */
    private var pendingMessage: V2NIMMessage? = null
    /**
     * The child holder, its container and its kind are cached together so bindContent can tell
     * when the child must be rebuilt.
     */
    private var contentHolder: MessageContentViewHolder? = null
    private var contentContainer: ViewGroup? = null
    private var contentType: MessageKind? = null

    final override fun bindMessage(message: V2NIMMessage) {
        bindMessageTime(message, true)
    }

    fun setPendingMessage(message: V2NIMMessage?) {
        pendingMessage = message
    }

    final override fun bindMessageTime(message: V2NIMMessage, showTime: Boolean) {
        bindTime(message, showTime)
        // True only for a sender that is not mine and that OfficialAccountManager recognizes; the
        // result decides whether clicks are bound.
        val isOfficialAccount = bindAvatar()
        bindContent()
        bindBody(message)
        if (!isOfficialAccount) {
            bindClicks(message)
        }
    }

    protected abstract fun bindBody(message: V2NIMMessage)

    /**
     * Subclasses may return a narrower view; bindClicks attaches the content click and long press
     * to whatever is returned here.
     */
    protected open fun getContentView(): View? {
        return shellBinding.contentContainer
    }

    /**
     * When non-null, this view gets the same click and long press as the content view.
     */
    protected open fun getSecondaryClickView(): View? {
        return null
    }

    private fun bindTime(message: V2NIMMessage, showTime: Boolean) {
        shellBinding.timeText.isVisible = showTime
        if (showTime) {
            shellBinding.timeText.text = DateUtils.formatDate(message.createTime)
        }
    }

    private fun bindAvatar(): Boolean {
        // Own messages hide all three avatar views and return false, so bindMessageTime still
        // binds their clicks.
        return if (mine) {
            shellBinding.llAvatar.isVisible = false
            shellBinding.avatarFrame.isVisible = false
            shellBinding.chatItemIcon.isVisible = false
            false
        } else {
            shellBinding.llAvatar.isVisible = true
            // For example, a timestamp of 42 is looked up as "42". A non-null result shows that
            // account's icon in place of the user avatar frame.
            val account = OfficialAccountManager.buildOfficialAccount(timestamp.toString())
            if (account != null) {
                shellBinding.avatarFrame.isVisible = false
                shellBinding.chatItemIcon.isVisible = true
                ImageLoader.loadResource(shellBinding.chatItemIcon, account.iconResource)
            } else {
                shellBinding.avatarFrame.isVisible = true
                shellBinding.chatItemIcon.isVisible = false
                // With null userInfo the frame is made visible, but bindAvatar is not called for
                // it.
                userInfo?.let { userInfo ->
                    shellBinding.avatarFrame.bindAvatar(userInfo)
                }
            }
            account != null
        }
    }

    private fun bindContent() {
        val message = pendingMessage
        // contentContainer stays null until the first inflation, so before that there is no view
        // to hide.
        if (message == null) {
            contentContainer?.visibility = View.GONE
            return
        }
        val type = resolveContentType(message)
        if (type == null) {
            contentContainer?.visibility = View.GONE
            return
        }
        val container = ensureContentContainer()
        container.visibility = View.VISIBLE
        // The child is rebuilt only when none exists yet or the kind has changed; otherwise the
        // existing child view is rebound in place.
        if (contentHolder == null || contentType != type) {
            container.removeAllViews()
            val holder = createContentHolder(container, type)
            contentHolder = holder
            contentType = type
            container.addView(holder.itemView)
        }
        // Passes userInfo as it currently stands, so updateUserInfo must run before binding for
        // the child to see the sender.
        contentHolder?.bindParentMessage(message, userInfo)
    }

    private fun resolveContentType(message: V2NIMMessage): MessageKind? {
        // Only text messages get a quoted block; every other type maps to null, which hides the
        // block.
        return when (message.messageType) {
            V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT -> MessageKind.Text
            else -> null
        }
    }

    private fun createContentHolder(
        container: ViewGroup,
        type: MessageKind
    ): MessageContentViewHolder {
        return when (type) {
            MessageKind.Text -> {
                ReplyTextViewHolder.create(inflater, container)
            }
        }
    }

    private fun ensureContentContainer(): ViewGroup {
        // A ViewStub can be inflated only once, so the container is cached and returned on later
        // calls. The layout resource must be set before inflate is called.
        contentContainer?.let { return it }
        shellBinding.contentReplyStub.layoutResource = AppResources.LayoutIds.messageReplyContent
        val container = shellBinding.contentReplyStub.inflate() as ViewGroup
        contentContainer = container
        return container
    }

    private fun bindClicks(message: V2NIMMessage) {
        // The avatar click is wired through llAvatar, and no resend view is passed from this
        // shell.
        bindMessageClicks(getContentView(), shellBinding.llAvatar, null, message)
        getSecondaryClickView()?.let {
            bindMessageClicks(it, null, null, message)
        }
    }
}
